/*
 * Supplies the FamilyLibraryImageSerializer singleton; every call returns the same object.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class LayerCompanion {
    public final KSerializer serializer() {
        return FamilyLibraryImageSerializer.INSTANCE;
    }
}
