/*
 * Returns EchoNoteItemSerializer.INSTANCE as the kotlinx serializer for EchoNoteItem values.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class EchoNoteItemCompanion {
    public final KSerializer<EchoNoteItem> serializer() {
        return EchoNoteItemSerializer.INSTANCE;
    }
}
