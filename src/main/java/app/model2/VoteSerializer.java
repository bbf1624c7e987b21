package app.model2;

import kotlinx.serialization.KSerializer;

/**
 * Hands out the shared CyviDexSourceResultSerializer instance rather than building one per call.
 */
public final class VoteSerializer {

    public final KSerializer serializer() {
        return CyviDexSourceResultSerializer.INSTANCE;
    }
}
