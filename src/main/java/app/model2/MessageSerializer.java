/*
 * serializer() hands back the shared EchoNoteResponseSerializer singleton with no per-call
 * allocation.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class MessageSerializer {

    public final KSerializer serializer() {
        return EchoNoteResponseSerializer.INSTANCE;
    }
}
