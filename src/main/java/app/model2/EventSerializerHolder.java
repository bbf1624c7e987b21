/*
 * Returns the shared FamilyMemberWithCodeSerializer.INSTANCE as its kotlinx KSerializer.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class EventSerializerHolder {
    public final KSerializer serializer() {
        return FamilyMemberWithCodeSerializer.INSTANCE;
    }
}
