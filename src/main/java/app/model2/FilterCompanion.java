/*
 * Supplies the FamilyPersonSerializer singleton; every call returns the same object.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class FilterCompanion {
    public final KSerializer serializer() {
        return FamilyPersonSerializer.INSTANCE;
    }
}
