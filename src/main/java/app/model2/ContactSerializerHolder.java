/*
 * Returns the shared OutgoingDeliveryEventSerializer.INSTANCE as its kotlinx KSerializer.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class ContactSerializerHolder {
    public final KSerializer serializer() {
        return OutgoingDeliveryEventSerializer.INSTANCE;
    }
}
