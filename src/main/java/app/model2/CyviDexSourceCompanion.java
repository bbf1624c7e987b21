package app.model2;

import kotlinx.serialization.KSerializer;

public final class CyviDexSourceCompanion {
    /**
     * Returns the shared CyviDexSourceSerializer.INSTANCE, the same object on every call.
     */
    public final KSerializer<CyviDexSource> serializer() {
        return CyviDexSourceSerializer.INSTANCE;
    }
}
