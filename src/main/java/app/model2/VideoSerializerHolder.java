/*
 * Returns the shared EchoTimelineDaySerializer.INSTANCE as its kotlinx KSerializer.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class VideoSerializerHolder {
    public final KSerializer serializer() {
        return EchoTimelineDaySerializer.INSTANCE;
    }
}
