/*
 * Returns InvocationsResponseSerializer.INSTANCE as the kotlinx serializer for InvocationsResponse
 * objects.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class InvocationsResponseCompanion {
    public final KSerializer<InvocationsResponse> serializer() {
        return InvocationsResponseSerializer.INSTANCE;
    }
}
