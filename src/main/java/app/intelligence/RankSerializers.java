package app.intelligence;

import kotlinx.serialization.KSerializer;

/**
 * FeatureRecord's companion, returning the HandheldFileSerializer singleton.
 */
public final class RankSerializers {
    public final KSerializer serializer() {
        return HandheldFileSerializer.INSTANCE;
    }
}
