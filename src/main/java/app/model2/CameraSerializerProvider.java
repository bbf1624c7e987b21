package app.model2;

import kotlinx.serialization.KSerializer;

public final class CameraSerializerProvider {
    /**
     * Returns the shared ReadStateSerializer.instance rather than building a new serializer.
     */
    public final KSerializer serializer() {
        return ReadStateSerializer.instance;
    }
}
