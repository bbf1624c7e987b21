package app.model2;

import kotlinx.serialization.KSerializer;

public final class PreviewReferenceSerializerHolder {
    /**
     * Returns PreviewReference's generated serializer, the same object on every call.
     */
    public final KSerializer serializer() {
        return PreviewReference.Companion.serializer();
    }
}
