/*
 * Returns the shared FamilyInviteNameSerializer.INSTANCE as its kotlinx KSerializer.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class ChannelSerializerHolder {
    public final KSerializer serializer() {
        return FamilyInviteNameSerializer.INSTANCE;
    }
}
