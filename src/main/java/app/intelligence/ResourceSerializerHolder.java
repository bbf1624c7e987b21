/*
 * Companion of CountedLabel, returning the shared ModelFileBasisSerializer instance.
 */
package app.intelligence;

import kotlinx.serialization.KSerializer;

public final class ResourceSerializerHolder {
    public final KSerializer serializer() {
        return ModelFileBasisSerializer.INSTANCE;
    }
}
