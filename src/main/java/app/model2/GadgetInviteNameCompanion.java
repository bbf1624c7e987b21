/*
 * Supplies the GadgetInviteNameSerializer singleton; every call returns the same object.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class GadgetInviteNameCompanion {
    public final KSerializer serializer() {
        return GadgetInviteNameSerializer.INSTANCE;
    }
}
