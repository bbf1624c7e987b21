package app.model2;

import kotlinx.serialization.KSerializer;

public final class VaultOverviewCompanion {
    /**
     * Returns the static VaultOverviewSerializer.INSTANCE field, the same object on every call.
     */
    public final KSerializer<VaultOverview> serializer() {
        return VaultOverviewSerializer.INSTANCE;
    }
}
