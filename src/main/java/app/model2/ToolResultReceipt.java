/*
 * Serializable receipt holding two booleans, accepted and duplicate, with value-based equals,
 * hashCode and toString. The constructor takes a field-presence mask first and refuses to build a
 * receipt unless both fields are marked present.
 */
package app.model2;

import app.model3.Serialized;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serialized
public final class ToolResultReceipt {
    /**
     * PolicyCompanion's serializer() returns ToolResultReceiptSerializer for this type.
     */
    public static final PolicyCompanion Companion = new PolicyCompanion();
    public final boolean accepted;
    public final boolean duplicate;

    public ToolResultReceipt(int i, boolean accepted, boolean duplicate) {
        // Both low bits must be set: i = 3 or 7 passes, while i = 1 gives 1 and fails.
        if (3 != (i & 3)) {
            PluginExceptionsKt.throwMissingFieldException(i, 3, ToolResultReceiptSerializer.INSTANCE.getDescriptor());
            // If throwMissingFieldException returns, throw null raises a NullPointerException.
            throw null;
        }
        this.accepted = accepted;
        this.duplicate = duplicate;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ToolResultReceipt)) {
            return false;
        }
        ToolResultReceipt toolResultReceipt = (ToolResultReceipt) obj;
        return this.accepted == toolResultReceipt.accepted && this.duplicate == toolResultReceipt.duplicate;
    }

    @Override
    public final int hashCode() {
        // accepted true and duplicate false gives 1231 * 31 + 1237 = 39398; equal receipts always
        // hash alike.
        return Boolean.hashCode(this.duplicate) + (Boolean.hashCode(this.accepted) * 31);
    }

    @Override
    public final String toString() {
        return "ToolResultReceipt(accepted=" + this.accepted + ", duplicate=" + this.duplicate + ")";
    }
}
