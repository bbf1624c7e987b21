/*
 * Returns DeviceRecoveriesResponseSerializer.INSTANCE, the kotlinx serializer for
 * DeviceRecoveriesResponse objects.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class SpecFactoryC {
    public final KSerializer<DeviceRecoveriesResponse> serializer() {
        return DeviceRecoveriesResponseSerializer.INSTANCE;
    }
}
