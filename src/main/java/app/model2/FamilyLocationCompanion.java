package app.model2;

import kotlinx.serialization.KSerializer;

public final class FamilyLocationCompanion {
    /**
     * Returns the shared FamilyLocationSerializer.INSTANCE, the same object on every call.
     */
    public final KSerializer<FamilyLocation> serializer() {
        return FamilyLocationSerializer.INSTANCE;
    }
}
