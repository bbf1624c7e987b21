package app.photos;

import kotlinx.serialization.KSerializer;

/**
 * Returns the generated OpenCommand serializer, a single shared instance.
 */
public final class OpenCommandCompanion {
    public final KSerializer serializer() {
        return OpenCommand.Companion.serializer();
    }
}
