/*
 * Serializable result carrying one required deleted flag, compared by value; its Companion hands
 * out VaultDeletionSerializer.
 */
package app.model2;

@kotlinx.serialization.Serializable
public final class VaultDeletion {
    public static final VaultSerializerHolder Companion = new VaultSerializerHolder();
    public final boolean deleted;

    public VaultDeletion(int seen, boolean deleted) {
        // Bit 0 of seen marks deleted as present: seen=0 makes throwMissingFieldException report
        // the field using the serializer's descriptor, while seen=1 or seen=3 store the flag.
        if (1 != (seen & 1)) {
            kotlinx.serialization.internal.PluginExceptionsKt.throwMissingFieldException(seen, 1, VaultDeletionSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.deleted = deleted;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof VaultDeletion)) {
            return false;
        }
        return this.deleted == ((VaultDeletion) o).deleted;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.deleted);
    }

    @Override
    public final String toString() {
        return "VaultDeletion(deleted=" + this.deleted + ")";
    }
}
