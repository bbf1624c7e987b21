/*
 * Returns PushRevocationReceiptSerializer.INSTANCE as the kotlinx serializer for
 * PushRevocationReceipt objects.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class PushRevocationReceiptCompanion {
    public final KSerializer<PushRevocationReceipt> serializer() {
        return PushRevocationReceiptSerializer.INSTANCE;
    }
}
