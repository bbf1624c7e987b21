/*
 * Serializable record holding a single revoked flag, with equality, hash and text form all based
 * on that flag.
 */
package app.model2;

@kotlinx.serialization.Serializable
public final class PushRevocationReceipt {
    public static final PushRevocationReceiptCompanion Companion = new PushRevocationReceiptCompanion();
    public final boolean revoked;

    public PushRevocationReceipt(int seen, boolean revoked) {
        // Bit 0 of seen marks that revoked was present in the decoded input; if that bit is clear,
        // the missing-field exception is raised with the serializer's descriptor.
        if (1 != (seen & 1)) {
            kotlinx.serialization.internal.PluginExceptionsKt.throwMissingFieldException(seen, 1, PushRevocationReceiptSerializer.INSTANCE.getDescriptor());
            // throwMissingFieldException always throws, so control never reaches this statement.
            throw null;
        }
        this.revoked = revoked;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PushRevocationReceipt)) {
            return false;
        }
        return this.revoked == ((PushRevocationReceipt) obj).revoked;
    }

    public final int hashCode() {
        return Boolean.hashCode(this.revoked);
    }

    public final String toString() {
        return "PushRevocationReceipt(revoked=" + this.revoked + ")";
    }
}
