/*
 * Serializer companion for MediaRecord; serializer() returns the shared
 * RawConceptSerializer.INSTANCE on each call.
 */
package app.intelligence;

import kotlinx.serialization.KSerializer;

public final class CuisineSerializerHolder {
    public final KSerializer serializer() {
        return RawConceptSerializer.INSTANCE;
    }
}
