/*
 * Supplies the GadgetShareSerializer singleton; every call returns the same object.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class ShapeCompanion {
    public final KSerializer serializer() {
        return GadgetShareSerializer.INSTANCE;
    }
}
