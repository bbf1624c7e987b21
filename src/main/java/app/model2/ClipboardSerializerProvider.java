package app.model2;

import kotlinx.serialization.KSerializer;

public final class ClipboardSerializerProvider {
    /**
     * Returns the shared ManifestItemSerializer.INSTANCE rather than building a new serializer.
     */
    public final KSerializer serializer() {
        return ManifestItemSerializer.INSTANCE;
    }
}
