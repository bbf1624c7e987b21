/*
 * Returns FamilyTrailResponseSerializer.INSTANCE as the kotlinx serializer for FamilyTrailResponse
 * objects.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class FamilyTrailResponseCompanion {
    public final KSerializer<FamilyTrailResponse> serializer() {
        return FamilyTrailResponseSerializer.INSTANCE;
    }
}
