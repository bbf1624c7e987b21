/*
 * Returns the shared GadgetConversationSerializer.INSTANCE as its kotlinx KSerializer.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class PollSerializerHolder {
    public final KSerializer serializer() {
        return GadgetConversationSerializer.INSTANCE;
    }
}
