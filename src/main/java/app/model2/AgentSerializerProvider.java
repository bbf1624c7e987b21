package app.model2;

import kotlinx.serialization.KSerializer;

public final class AgentSerializerProvider {
    /**
     * Returns the shared KeptSpacesSerializer.INSTANCE rather than building a new serializer.
     */
    public final KSerializer serializer() {
        return KeptSpacesSerializer.INSTANCE;
    }
}
