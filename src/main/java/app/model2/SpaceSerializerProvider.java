package app.model2;

import kotlinx.serialization.KSerializer;

public final class SpaceSerializerProvider {
    /**
     * Returns the shared ProfileResearchSuggestionSerializer.instance rather than building a new
     * serializer.
     */
    public final KSerializer serializer() {
        return ProfileResearchSuggestionSerializer.INSTANCE;
    }
}
