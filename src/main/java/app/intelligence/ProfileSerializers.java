package app.intelligence;

import kotlinx.serialization.KSerializer;

public final class ProfileSerializers {
    /**
     * Returns the shared IndexSummarySerializer.INSTANCE; every call yields the same object.
     */
    public final KSerializer serializer() {
        return IndexSummarySerializer.INSTANCE;
    }
}
