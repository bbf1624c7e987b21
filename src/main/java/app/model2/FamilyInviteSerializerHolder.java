/*
 * Returns the shared FamilyInviteSerializer instance, the same object on each call.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class FamilyInviteSerializerHolder {
    public final KSerializer serializer() {
        return FamilyInviteSerializer.INSTANCE;
    }
}
