/*
 * serializer() returns the shared SubscriptionReceiptSerializer singleton with no per-call
 * allocation.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class PublicationSerializer {

    public final KSerializer serializer() {
        return SubscriptionReceiptSerializer.INSTANCE;
    }
}
