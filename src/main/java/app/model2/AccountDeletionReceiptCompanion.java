/*
 * Hands out the AccountDeletionReceipt serializer by forwarding to
 * AccountDeletionReceipt.Companion.serializer() instead of naming a serializer object directly.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class AccountDeletionReceiptCompanion {
    /**
     * Returns the plugin-generated AccountDeletionReceipt serializer.
     */
    public final KSerializer<AccountDeletionReceipt> serializer() {
        return AccountDeletionReceipt.Companion.serializer();
    }
}
