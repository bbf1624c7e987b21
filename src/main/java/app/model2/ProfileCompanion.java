/*
 * Supplies the CallStateSerializer singleton; every call returns the same object.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class ProfileCompanion {
    public final KSerializer serializer() {
        return CallStateSerializer.INSTANCE;
    }
}
