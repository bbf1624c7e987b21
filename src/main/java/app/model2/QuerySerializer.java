/*
 * serializer() returns the shared ManifestBatchSerializer singleton with no per-call allocation.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class QuerySerializer {

    public final KSerializer serializer() {
        return ManifestBatchSerializer.INSTANCE;
    }
}
