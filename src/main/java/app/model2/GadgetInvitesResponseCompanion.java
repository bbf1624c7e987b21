/*
 * Returns GadgetInvitesResponseSerializer.INSTANCE as the kotlinx serializer for
 * GadgetInvitesResponse objects.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class GadgetInvitesResponseCompanion {
    public final KSerializer<GadgetInvitesResponse> serializer() {
        return GadgetInvitesResponseSerializer.INSTANCE;
    }
}
