/*
 * Returns the shared BranchReceiptSerializer instance, the same object on each call.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class BranchReceiptSerializerHolder {
    public final KSerializer serializer() {
        return BranchReceiptSerializer.INSTANCE;
    }
}
