package app.model2;

import kotlinx.serialization.KSerializer;

public final class StickerPackCompanion {
    /**
     * Returns the static StickerPackSerializer.INSTANCE field, the same object on every call.
     */
    public final KSerializer<StickerPack> serializer() {
        return StickerPackSerializer.INSTANCE;
    }
}
