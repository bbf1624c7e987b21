/*
 * Returns the shared VaultDeletionSerializer.INSTANCE, serving as VaultDeletion's Companion.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class VaultSerializerHolder {
    public final KSerializer serializer() {
        return VaultDeletionSerializer.INSTANCE;
    }
}
