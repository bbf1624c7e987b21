/*
 * Returns OwnerContextSerializer.INSTANCE as the kotlinx serializer for OwnerContext values.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class OwnerContextCompanion {
    public final KSerializer<OwnerContext> serializer() {
        return OwnerContextSerializer.INSTANCE;
    }
}
