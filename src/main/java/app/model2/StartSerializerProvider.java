package app.model2;

import kotlinx.serialization.KSerializer;

public final class StartSerializerProvider {
    /**
     * Returns the shared PointSerializer.INSTANCE rather than building a new serializer.
     */
    public final KSerializer serializer() {
        return PointSerializer.INSTANCE;
    }
}
