/*
 * Returns the shared EchoTimelineSerializer instance, the same object on each call.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class EchoTimelineSerializerHolder {
    public final KSerializer serializer() {
        return EchoTimelineSerializer.INSTANCE;
    }
}
