/*
 * Returns DeviceResultSerializer.INSTANCE as the kotlinx serializer for DeviceResult values.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class DeviceResultCompanion {
    public final KSerializer<DeviceResult> serializer() {
        return DeviceResultSerializer.INSTANCE;
    }
}
