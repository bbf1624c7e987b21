/*
 * Returns the shared DeviceRecoveryResponseSerializer instance, the same object on every call.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class DeviceRecoveryResponseSerializerHolder {
    public final KSerializer serializer() {
        return DeviceRecoveryResponseSerializer.INSTANCE;
    }
}
