/*
 * Returns GadgetMemberResponseSerializer.INSTANCE as the kotlinx serializer for
 * GadgetMemberResponse objects.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class GadgetMemberResponseCompanion {
    public final KSerializer<GadgetMemberResponse> serializer() {
        return GadgetMemberResponseSerializer.INSTANCE;
    }
}
