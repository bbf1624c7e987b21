/*
 * Returns the shared SpaceUnreadSerializer.INSTANCE as its kotlinx KSerializer.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class ProviderSerializerHolder {
    public final KSerializer serializer() {
        return SpaceUnreadSerializer.INSTANCE;
    }
}
