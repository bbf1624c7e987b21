/*
 * Returns FamilyLocationsResponseSerializer.INSTANCE, the kotlinx serializer for
 * FamilyLocationsResponse objects.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class ProgressTracker {
    public final KSerializer<FamilyLocationsResponse> serializer() {
        return FamilyLocationsResponseSerializer.INSTANCE;
    }
}
