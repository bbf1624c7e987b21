package app.model2;

import kotlinx.serialization.KSerializer;

public final class EchoNoteDocumentCompanion {
    /**
     * Returns the shared EchoNoteDocumentSerializer.INSTANCE, the same object on every call.
     */
    public final KSerializer<EchoNoteDocument> serializer() {
        return EchoNoteDocumentSerializer.INSTANCE;
    }
}
