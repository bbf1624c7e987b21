/*
 * Supplies the shared OwnerSerializer instance as its serializer.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class OwnerSerializerProvider {
    public final KSerializer serializer() {
        return OwnerSerializer.INSTANCE;
    }
}
