/*
 * Supplies the VaultLoginDetailSerializer singleton; every call returns the same object.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class ChannelCompanion {
    public final KSerializer serializer() {
        return VaultLoginDetailSerializer.INSTANCE;
    }
}
