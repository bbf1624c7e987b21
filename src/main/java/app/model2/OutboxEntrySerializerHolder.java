/*
 * Returns the shared OutboxEntrySerializer instance, the same object on each call.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class OutboxEntrySerializerHolder {
    public final KSerializer serializer() {
        return OutboxEntrySerializer.INSTANCE;
    }
}
