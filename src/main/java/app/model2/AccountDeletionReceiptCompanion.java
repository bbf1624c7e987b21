package app.model2;

import kotlinx.serialization.KSerializer;

public final class AccountDeletionReceiptCompanion {
    /**
     * Returns the shared AccountDeletionReceiptSerializer.INSTANCE, the same object on every call.
     */
    public final KSerializer<AccountDeletionReceipt> serializer() {
        return AccountDeletionReceiptSerializer.INSTANCE;
    }
}
