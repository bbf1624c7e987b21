/*
 * Returns the shared EchoNoteSourceSerializer instance, the same object on each call.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class EchoNoteSourceSerializerHolder {
    public final KSerializer serializer() {
        return EchoNoteSourceSerializer.INSTANCE;
    }
}
