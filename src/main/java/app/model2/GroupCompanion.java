/*
 * Supplies the MadeStickersResponseSerializer singleton; every call returns the same object.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class GroupCompanion {
    public final KSerializer serializer() {
        return MadeStickersResponseSerializer.INSTANCE;
    }
}
