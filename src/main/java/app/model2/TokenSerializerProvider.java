/*
 * Supplies the shared TokenSerializer instance as its serializer.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class TokenSerializerProvider {
    public final KSerializer serializer() {
        return TokenSerializer.INSTANCE;
    }
}
