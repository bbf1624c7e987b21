/*
 * Returns StickerCatalogSerializer.INSTANCE as the kotlinx serializer for StickerCatalog values.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class ConfigCompanion2 {
    public final KSerializer<StickerCatalog> serializer() {
        return StickerCatalogSerializer.INSTANCE;
    }
}
