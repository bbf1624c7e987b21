package app.model2;

import kotlinx.serialization.KSerializer;

public final class MapBoundsSerializerProvider {
    /**
     * Returns the shared GadgetMentionTargetSerializer.INSTANCE rather than building a new
     * serializer.
     */
    public final KSerializer serializer() {
        return GadgetMentionTargetSerializer.INSTANCE;
    }
}
