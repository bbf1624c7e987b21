/*
 * Returns the shared DetectedFaceSerializer.INSTANCE as a KSerializer.
 */
package app.intelligence;

import kotlinx.serialization.KSerializer;

public final class HeadSerializerProvider {
    public final KSerializer serializer() {
        return DetectedFaceSerializer.INSTANCE;
    }
}
