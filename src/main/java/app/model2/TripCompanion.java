/*
 * Supplies the TripSerializer singleton; every call returns the same object.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class TripCompanion {
    public final KSerializer serializer() {
        return TripSerializer.INSTANCE;
    }
}
