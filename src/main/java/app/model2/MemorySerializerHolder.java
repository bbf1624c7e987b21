/*
 * Returns the shared MemorySerializer instance, the same object on each call.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class MemorySerializerHolder {
    public final KSerializer serializer() {
        return MemorySerializer.INSTANCE;
    }
}
