package app.model2;

import kotlinx.serialization.KSerializer;

public final class LiveLineSerializerProvider {
    /**
     * Returns the shared MessageReceiptSerializer.INSTANCE rather than building a new serializer.
     */
    public final KSerializer serializer() {
        return MessageReceiptSerializer.INSTANCE;
    }
}
