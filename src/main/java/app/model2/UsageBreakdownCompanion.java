package app.model2;

import kotlinx.serialization.KSerializer;

public final class UsageBreakdownCompanion {
    /**
     * Returns the static UsageBreakdownSerializer.INSTANCE field, the same object on every call.
     */
    public final KSerializer<UsageBreakdown> serializer() {
        return UsageBreakdownSerializer.INSTANCE;
    }
}
