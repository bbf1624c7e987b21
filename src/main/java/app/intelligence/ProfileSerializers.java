package app.intelligence;

import kotlinx.serialization.KSerializer;

public final class ProfileSerializers {
    /**
     * Returns the shared IndexSummary.Companion.serializer(); every call yields the same object.
     */
    public final KSerializer serializer() {
        return IndexSummary.Companion.serializer();
    }
}
