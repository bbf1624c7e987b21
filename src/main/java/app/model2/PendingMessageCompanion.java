/*
 * Returns PendingMessageSerializer.INSTANCE as the kotlinx serializer for PendingMessage values.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class PendingMessageCompanion {
    public final KSerializer<PendingMessage> serializer() {
        return PendingMessageSerializer.INSTANCE;
    }
}
