/*
 * Forwards to EchoNoteDocument.Companion.serializer(), so callers reach the EchoNoteDocument
 * serializer through this object.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class EchoNoteDocumentCompanion {
    /**
     * Returns the plugin-generated EchoNoteDocument serializer.
     */
    public final KSerializer<EchoNoteDocument> serializer() {
        return EchoNoteDocument.Companion.serializer();
    }
}
