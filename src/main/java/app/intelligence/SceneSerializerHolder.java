package app.intelligence;

import kotlinx.serialization.KSerializer;

public final class SceneSerializerHolder {
    public final KSerializer serializer() {
        // Always hands back ExternalLabelSerializer.INSTANCE, the same object on every call.
        return ExternalLabelSerializer.INSTANCE;
    }
}
