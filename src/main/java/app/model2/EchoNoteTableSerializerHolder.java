/*
 * Returns the shared EchoNoteTableSerializer.INSTANCE as its kotlinx KSerializer.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class EchoNoteTableSerializerHolder {
    public final KSerializer serializer() {
        return EchoNoteTableSerializer.INSTANCE;
    }
}
