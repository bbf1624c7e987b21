/*
 * Hands out the shared ModelFileSerializer2 instance as this type's serializer.
 */
package app.intelligence;

import kotlinx.serialization.KSerializer;

public final class AssetSerializerHolder {
    public final KSerializer serializer() {
        return ModelFileSerializer2.INSTANCE;
    }
}
