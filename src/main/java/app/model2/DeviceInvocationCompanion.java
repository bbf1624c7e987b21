/*
 * Provides DeviceInvocationSerializer.INSTANCE as the kotlinx serializer for DeviceInvocation
 * objects.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class DeviceInvocationCompanion {
    public final KSerializer<DeviceInvocation> serializer() {
        return DeviceInvocationSerializer.INSTANCE;
    }
}
