package app.intelligence;

import kotlinx.serialization.KSerializer;

public final class LabelSerializerProvider {
    /**
     * Always returns the shared GrowingSerializer instance; nothing is created per call.
     */
    public final KSerializer serializer() {
        return GrowingSerializer.INSTANCE;
    }
}
