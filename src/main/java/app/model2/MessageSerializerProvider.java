/*
 * Supplies the shared RewindAudioSegmentSerializer instance as its serializer.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class MessageSerializerProvider {
    public final KSerializer serializer() {
        return RewindAudioSegmentSerializer.INSTANCE;
    }
}
