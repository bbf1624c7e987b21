package app.intelligence;

import kotlinx.serialization.KSerializer;

/**
 * Returns the shared TransformSerializer.INSTANCE as a KSerializer.
 */
public final class TransformSerializerProvider {
    public final KSerializer serializer() {
        return TransformSerializer.INSTANCE;
    }
}
