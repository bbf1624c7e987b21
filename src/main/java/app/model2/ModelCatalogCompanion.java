/*
 * Returns ModelCatalogSerializer.INSTANCE as the kotlinx serializer for ModelCatalog values.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class ModelCatalogCompanion {
    public final KSerializer<ModelCatalog> serializer() {
        return ModelCatalogSerializer.INSTANCE;
    }
}
