/*
 * Returns the shared MadeStickerSerializer.INSTANCE as its kotlinx KSerializer.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class LocaleSerializerHolder {
    public final KSerializer serializer() {
        return MadeStickerSerializer.INSTANCE;
    }
}
