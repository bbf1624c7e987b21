/*
 * Supplies the shared SealedBatchSerializer instance as its serializer.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class BoundsSerializerProvider {
    public final KSerializer serializer() {
        return SealedBatchSerializer.INSTANCE;
    }
}
