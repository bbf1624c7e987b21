/*
 * Returns the shared OutgoingDeliverySerializer.INSTANCE as its kotlinx KSerializer.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class SessionSerializerHolder {
    public final KSerializer serializer() {
        return OutgoingDeliverySerializer.INSTANCE;
    }
}
