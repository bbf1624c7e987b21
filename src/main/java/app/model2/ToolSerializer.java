/*
 * serializer() returns the shared StickerSerializer singleton, the element serializer
 * ApiLookupSupplier uses for id 8.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class ToolSerializer {

    public final KSerializer serializer() {
        return StickerSerializer.INSTANCE;
    }
}
