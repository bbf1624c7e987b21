/*
 * Returns the shared FamilyMemberLocationSerializer instance, the same object on each call.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class FamilyMemberLocationSerializerHolder {
    public final KSerializer serializer() {
        return FamilyMemberLocationSerializer.INSTANCE;
    }
}
