/*
 * Forwards to FamilyLocation.Companion.serializer(), so callers reach the FamilyLocation
 * serializer through this object.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class FamilyLocationCompanion {
    /**
     * Returns the plugin-generated FamilyLocation serializer.
     */
    public final KSerializer<FamilyLocation> serializer() {
        return FamilyLocation.Companion.serializer();
    }
}
