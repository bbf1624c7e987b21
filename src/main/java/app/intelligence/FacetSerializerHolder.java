/*
 * Returns the serializer held lazily in FacetSerializers.facetSerializer, built on first request.
 */
package app.intelligence;

import kotlinx.serialization.KSerializer;
import kotlin.Lazy;

public final class FacetSerializerHolder {
    public final KSerializer serializer() {
        return (KSerializer) ((Lazy) FacetSerializers.facetSerializer).getValue();
    }
}
