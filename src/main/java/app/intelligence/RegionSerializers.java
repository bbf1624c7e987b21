package app.intelligence;

import kotlinx.serialization.KSerializer;

/**
 * ProfileRecord's companion, returning the shared FilterFileSerializer.serializer.
 */
public final class RegionSerializers {
    public final KSerializer serializer() {
        return FilterFileSerializer.serializer;
    }
}
