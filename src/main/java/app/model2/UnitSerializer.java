package app.model2;

import kotlinx.serialization.KSerializer;

/**
 * Hands out the shared CyviDexSerializer instance rather than building one per call.
 */
public final class UnitSerializer {

    public final KSerializer serializer() {
        return CyviDexSerializer.INSTANCE;
    }
}
