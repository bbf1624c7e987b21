/*
 * Supplies the MessageAuthorSerializer singleton; every call returns the same object.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class MessageCompanion {
    public final KSerializer serializer() {
        return MessageAuthorSerializer.INSTANCE;
    }
}
