/*
 * Forwards to ConversationMessage.Companion.serializer() and returns whatever that supplies.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class SpanCompanion {
    public final KSerializer serializer() {
        return ConversationMessage.Companion.serializer();
    }
}
