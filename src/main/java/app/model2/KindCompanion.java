/*
 * Companion for ConversationKind. serializer() reads the enum's lazy field, so the first call
 * builds the serializer and later calls reuse it.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class KindCompanion {
    public KindCompanion() {
    }

    public final KSerializer serializer() {
        return (KSerializer) ((kotlin.Lazy) ConversationKind.serializerLazy).getValue();
    }
}
