/*
 * Hands back the shared TimeSpanSerializer instance when asked for a serializer.
 */
package app.intelligence;

import kotlinx.serialization.KSerializer;

public final class LabelSerializerHolder {
    public final KSerializer serializer() {
        return TimeSpanSerializer.INSTANCE;
    }
}
