/*
 * Returns the shared BriefSerializer.INSTANCE as its kotlinx KSerializer.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class DeviceSerializerHolder {
    public final KSerializer serializer() {
        return BriefSerializer.INSTANCE;
    }
}
