/*
 * Serializable receipt holding a single boolean, with equality, hash code and text form based only
 * on that flag.
 */
package app.model2;

@kotlinx.serialization.Serializable
public final class BrowserInputReceipt {
    public static final LinkSerializer Companion = new LinkSerializer();
    public final boolean ok;

    public BrowserInputReceipt(int seenFields, boolean ok) {
        // Bit 0 of seenFields records whether ok was present in the decoded input. For example, 1
        // assigns the flag, and 0 reports a missing field against this descriptor.
        if (1 == (seenFields & 1)) {
            this.ok = ok;
        } else {
            kotlinx.serialization.internal.PluginExceptionsKt.throwMissingFieldException(seenFields, 1, BrowserInputReceiptSerializer.INSTANCE.getDescriptor());
            // throwMissingFieldException always throws, so this statement only satisfies the
            // definite assignment of the final field.
            throw null;
        }
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof BrowserInputReceipt) && this.ok == ((BrowserInputReceipt) obj).ok;
    }

    public int hashCode() {
        return Boolean.hashCode(this.ok);
    }

    public String toString() {
        return "BrowserInputReceipt(ok=" + this.ok + ")";
    }
}
