/*
 * Returns the single DeviceKeySerializer instance whenever a serializer is requested.
 */
package app.intelligence;

import kotlinx.serialization.KSerializer;

public final class PointSerializerHolder {
    public final KSerializer serializer() {
        return DeviceKeySerializer.INSTANCE;
    }
}
