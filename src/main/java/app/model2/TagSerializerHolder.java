/*
 * Returns the shared ConversationBranchSerializer.INSTANCE as its kotlinx KSerializer.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class TagSerializerHolder {
    public final KSerializer serializer() {
        return ConversationBranchSerializer.INSTANCE;
    }
}
