package app.intelligence;

import kotlinx.serialization.KSerializer;

public final class SceneSerializerHolder {
    public final KSerializer serializer() {
        // Always hands back ExternalLabel.Companion.serializer(), the same object on every call.
        return ExternalLabel.Companion.serializer();
    }
}
