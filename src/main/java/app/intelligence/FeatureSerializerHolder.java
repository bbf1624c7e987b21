/*
 * Companion of ImageFeatureSet, handing out the shared IngredientsSerializer instance.
 */
package app.intelligence;

import kotlinx.serialization.KSerializer;

public final class FeatureSerializerHolder {
    public final KSerializer serializer() {
        return IngredientsSerializer.INSTANCE;
    }
}
