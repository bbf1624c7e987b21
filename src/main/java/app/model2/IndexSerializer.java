/*
 * serializer() returns the shared GadgetLiveSerializer singleton with no per-call allocation.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class IndexSerializer {

    public final KSerializer serializer() {
        return GadgetLiveSerializer.INSTANCE;
    }
}
