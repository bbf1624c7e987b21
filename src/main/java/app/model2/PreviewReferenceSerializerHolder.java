package app.model2;

import kotlinx.serialization.KSerializer;

public final class PreviewReferenceSerializerHolder {
    /**
     * Returns the shared PreviewReferenceSerializer instance, the same object on every call.
     */
    public final KSerializer serializer() {
        return PreviewReferenceSerializer.INSTANCE;
    }
}
