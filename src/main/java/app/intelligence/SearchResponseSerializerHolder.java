/*
 * Returns the shared SearchResponse2Serializer instance as the serializer.
 */
package app.intelligence;

import kotlinx.serialization.KSerializer;

public final class SearchResponseSerializerHolder {
    public final KSerializer serializer() {
        return SearchResponse2Serializer.INSTANCE;
    }
}
