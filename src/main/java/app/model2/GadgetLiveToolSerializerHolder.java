/*
 * Returns the shared GadgetLiveToolSerializer.INSTANCE as its kotlinx KSerializer.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class GadgetLiveToolSerializerHolder {
    public final KSerializer serializer() {
        return GadgetLiveToolSerializer.INSTANCE;
    }
}
