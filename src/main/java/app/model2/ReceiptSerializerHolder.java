/*
 * Returns the shared SessionReadAnswerSerializer.INSTANCE as its kotlinx KSerializer.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class ReceiptSerializerHolder {
    public final KSerializer serializer() {
        return SessionReadAnswerSerializer.INSTANCE;
    }
}
