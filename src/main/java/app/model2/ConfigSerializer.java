package app.model2;

import kotlinx.serialization.KSerializer;

/**
 * Hands out the shared BriefItemStateSerializer instance rather than building one per call.
 */
public final class ConfigSerializer {

    public final KSerializer serializer() {
        return BriefItemStateSerializer.INSTANCE;
    }
}
