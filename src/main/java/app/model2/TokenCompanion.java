/*
 * Supplies the DeviceRequestSerializer singleton; every call returns the same object.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class TokenCompanion {
    public final KSerializer serializer() {
        return DeviceRequestSerializer.INSTANCE;
    }
}
