/*
 * Supplies the EchoNoteChapterItemSerializer singleton; every call returns the same object.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class StreamCompanion {
    public final KSerializer serializer() {
        return EchoNoteChapterItemSerializer.INSTANCE;
    }
}
