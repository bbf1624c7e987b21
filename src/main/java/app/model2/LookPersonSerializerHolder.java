/*
 * Returns the shared LookPersonSerializer.INSTANCE as its kotlinx KSerializer.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class LookPersonSerializerHolder {
    public final KSerializer serializer() {
        return LookPersonSerializer.INSTANCE;
    }
}
