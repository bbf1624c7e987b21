/*
 * Supplies the serializer taken from DeviceRecoveryContinuation's companion object.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class ChatSerializerProvider {
    public final KSerializer serializer() {
        return DeviceRecoveryContinuation.Companion.serializer();
    }
}
