package app.model2;

import kotlinx.serialization.KSerializer;

public final class VoiceMessageCommandCompanion {
    /**
     * Returns the shared VoiceMessageCommandSerializer.INSTANCE, the same object on every call.
     */
    public final KSerializer<VoiceMessageCommand> serializer() {
        return VoiceMessageCommandSerializer.INSTANCE;
    }
}
