/*
 * Serializable receipt carrying one required deleted flag, compared by value; its Companion hands
 * out ScheduleDeletionReceiptSerializer.
 */
package app.model2;

@kotlinx.serialization.Serializable
public final class ScheduleDeletionReceipt {
    public static final ScheduleReceiptSerializerHolder Companion = new ScheduleReceiptSerializerHolder();
    public final boolean deleted;

    public ScheduleDeletionReceipt(int seen, boolean deleted) {
        // Bit 0 of seen marks deleted as present: seen=0 makes throwMissingFieldException report
        // the field using the serializer's descriptor, while seen=1 stores the flag; unlike
        // BriefSettings, there is no default.
        if (1 != (seen & 1)) {
            kotlinx.serialization.internal.PluginExceptionsKt.throwMissingFieldException(seen, 1, ScheduleDeletionReceiptSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.deleted = deleted;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ScheduleDeletionReceipt)) {
            return false;
        }
        return this.deleted == ((ScheduleDeletionReceipt) o).deleted;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.deleted);
    }

    @Override
    public final String toString() {
        return "ScheduleDeletionReceipt(deleted=" + this.deleted + ")";
    }
}
