/*
 * Returns the shared ScheduleDeletionReceiptSerializer.INSTANCE, serving as
 * ScheduleDeletionReceipt's Companion.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class ScheduleReceiptSerializerHolder {
    public final KSerializer serializer() {
        return ScheduleDeletionReceiptSerializer.INSTANCE;
    }
}
