/*
 * Returns TaskReceiptSerializer.INSTANCE as the kotlinx serializer for TaskReceipt values.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class TaskReceiptCompanion {
    public final KSerializer<TaskReceipt> serializer() {
        return TaskReceiptSerializer.INSTANCE;
    }
}
