package app.model2;

import kotlinx.serialization.KSerializer;

public final class CameraSerializerProvider {
    /**
     * Returns the shared ReadStateSerializer.INSTANCE rather than building a new serializer.
     */
    public final KSerializer serializer() {
        return ReadStateSerializer.INSTANCE;
    }
}
