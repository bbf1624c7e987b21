package app.model2;

import kotlinx.serialization.KSerializer;

public final class ConversationPageCompanion {
    /**
     * Returns the static ConversationPageSerializer.INSTANCE field, the same object on every call.
     */
    public final KSerializer<ConversationPage> serializer() {
        return ConversationPageSerializer.INSTANCE;
    }
}
