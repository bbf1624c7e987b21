package app.model2;

import kotlinx.serialization.KSerializer;

public final class SessionSerializerProvider {
    /**
     * Returns the shared PendingVoiceMessageSerializer.INSTANCE rather than building a new
     * serializer.
     */
    public final KSerializer serializer() {
        return PendingVoiceMessageSerializer.INSTANCE;
    }
}
