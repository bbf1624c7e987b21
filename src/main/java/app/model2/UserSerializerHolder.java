/*
 * Returns the shared GadgetProductSerializer.INSTANCE as its kotlinx KSerializer.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class UserSerializerHolder {
    public final KSerializer serializer() {
        return GadgetProductSerializer.INSTANCE;
    }
}
