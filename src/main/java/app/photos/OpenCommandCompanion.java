package app.photos;

import kotlinx.serialization.KSerializer;

/**
 * Returns the single OpenCommandSerializer instance.
 */
public final class OpenCommandCompanion {
    public final KSerializer serializer() {
        return OpenCommandSerializer.INSTANCE;
    }
}
