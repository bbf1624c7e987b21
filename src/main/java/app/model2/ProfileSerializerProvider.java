/*
 * Supplies the shared FamilyMemberSerializer instance as its serializer.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class ProfileSerializerProvider {
    public final KSerializer serializer() {
        return FamilyMemberSerializer.INSTANCE;
    }
}
