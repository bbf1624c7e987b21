package app.model2;

import kotlinx.serialization.KSerializer;

/**
 * Hands out the shared CyviDexCoverageSerializer instance rather than building one per call.
 */
public final class LogSerializer {

    public final KSerializer serializer() {
        return CyviDexCoverageSerializer.INSTANCE;
    }
}
