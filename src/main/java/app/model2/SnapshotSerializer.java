/*
 * serializer() returns the shared EchoNoteParagraphSerializer singleton and creates nothing per
 * call.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class SnapshotSerializer {

    public final KSerializer serializer() {
        return EchoNoteParagraphSerializer.INSTANCE;
    }
}
