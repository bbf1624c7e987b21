/*
 * Returns the shared GadgetSerializer instance, the same object on each call.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class GadgetSerializerHolder {
    public final KSerializer serializer() {
        return GadgetSerializer.INSTANCE;
    }
}
