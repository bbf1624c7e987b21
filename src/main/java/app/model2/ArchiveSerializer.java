/*
 * serializer() returns the shared EchoSessionSerializer singleton and allocates nothing.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class ArchiveSerializer {

    public final KSerializer serializer() {
        return EchoSessionSerializer.INSTANCE;
    }
}
