/*
 * Returns the shared GadgetCommandInfoSerializer instance, the same object on each call.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class GadgetCommandInfoSerializerHolder {
    public final KSerializer serializer() {
        return GadgetCommandInfoSerializer.INSTANCE;
    }
}
