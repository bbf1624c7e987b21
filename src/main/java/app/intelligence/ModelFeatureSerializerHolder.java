/*
 * Returns the single ModelFeatureSerializer instance as this type's serializer.
 */
package app.intelligence;

import kotlinx.serialization.KSerializer;

public final class ModelFeatureSerializerHolder {
    public final KSerializer serializer() {
        return ModelFeatureSerializer.INSTANCE;
    }
}
