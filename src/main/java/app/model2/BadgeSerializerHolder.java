/*
 * Returns the shared EchoNoteSerializer.INSTANCE as its kotlinx KSerializer.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class BadgeSerializerHolder {
    public final KSerializer serializer() {
        return EchoNoteSerializer.INSTANCE;
    }
}
