/*
 * Returns the shared FamilyResponseSerializer.INSTANCE as its kotlinx KSerializer.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class FileSerializerHolder {
    public final KSerializer serializer() {
        return FamilyResponseSerializer.INSTANCE;
    }
}
