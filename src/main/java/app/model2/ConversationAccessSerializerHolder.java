/*
 * Returns the shared ConversationAccessSerializer instance, the same object on each call.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class ConversationAccessSerializerHolder {
    public final KSerializer serializer() {
        return ConversationAccessSerializer.INSTANCE;
    }
}
