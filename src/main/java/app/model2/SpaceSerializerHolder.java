/*
 * Returns the shared EchoNoteChapterSerializer.INSTANCE as its kotlinx KSerializer.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class SpaceSerializerHolder {
    public final KSerializer serializer() {
        return EchoNoteChapterSerializer.INSTANCE;
    }
}
