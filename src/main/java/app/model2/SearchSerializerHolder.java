/*
 * Returns the shared MemorySummarySerializer.INSTANCE as its kotlinx KSerializer.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class SearchSerializerHolder {
    public final KSerializer serializer() {
        return MemorySummarySerializer.INSTANCE;
    }
}
