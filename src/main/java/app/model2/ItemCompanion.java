/*
 * Supplies the InviteCodeResponseSerializer singleton; every call returns the same object.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class ItemCompanion {
    public final KSerializer serializer() {
        return InviteCodeResponseSerializer.INSTANCE;
    }
}
