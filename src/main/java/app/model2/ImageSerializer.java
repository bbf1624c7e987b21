/*
 * serializer() returns the shared GadgetLiveEntrySerializer singleton with no per-call allocation.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class ImageSerializer {

    public final KSerializer serializer() {
        return GadgetLiveEntrySerializer.INSTANCE;
    }
}
