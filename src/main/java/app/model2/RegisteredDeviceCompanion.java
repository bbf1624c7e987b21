/*
 * Returns RegisteredDeviceSerializer.INSTANCE as the kotlinx serializer for RegisteredDevice
 * objects.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class RegisteredDeviceCompanion {
    public final KSerializer<RegisteredDevice> serializer() {
        return RegisteredDeviceSerializer.INSTANCE;
    }
}
