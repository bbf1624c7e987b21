/*
 * Supplies the shared BriefLinkSerializer instance as its serializer.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class ConversationSerializerProvider {
    public final KSerializer serializer() {
        return BriefLinkSerializer.INSTANCE;
    }
}
