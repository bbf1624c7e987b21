/*
 * Companion of NormalizedPoint, returning the shared NormalizedPointSerializer instance.
 */
package app.intelligence;

import kotlinx.serialization.KSerializer;

public final class NormalizedPointSerializerHolder {
    public final KSerializer serializer() {
        return NormalizedPointSerializer.INSTANCE;
    }
}
