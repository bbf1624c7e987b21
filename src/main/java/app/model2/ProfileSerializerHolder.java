/*
 * Returns the shared MemoryPageSerializer.INSTANCE as its kotlinx KSerializer.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class ProfileSerializerHolder {
    public final KSerializer serializer() {
        return MemoryPageSerializer.INSTANCE;
    }
}
