/*
 * Supplies the GadgetMemberSerializer singleton; every call returns the same object.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class BadgeCompanion {
    public final KSerializer serializer() {
        return GadgetMemberSerializer.INSTANCE;
    }
}
