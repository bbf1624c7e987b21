/*
 * Serializer accessor that returns the shared NativeDeviceReceiptSerializer instance.
 */
package app.rewind;

import kotlinx.serialization.KSerializer;

public final class ReceiptSerializers {
    public final KSerializer serializer() {
        return NativeDeviceReceiptSerializer.INSTANCE;
    }
}
