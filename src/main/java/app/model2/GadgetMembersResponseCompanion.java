/*
 * Returns GadgetMembersResponseSerializer.INSTANCE as the kotlinx serializer for
 * GadgetMembersResponse objects.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class GadgetMembersResponseCompanion {
    public final KSerializer<GadgetMembersResponse> serializer() {
        return GadgetMembersResponseSerializer.INSTANCE;
    }
}
