/*
 * serializer() returns the shared TaskSummarySerializer singleton, the same element serializer
 * ApiLookupSupplier uses for id 12.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class TokenSerializer {

    public final KSerializer serializer() {
        return TaskSummarySerializer.INSTANCE;
    }
}
