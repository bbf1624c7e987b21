/*
 * serializer() returns the shared AudioItemSerializer singleton and allocates nothing.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class ArchiveSerializerAlt {

    public final KSerializer serializer() {
        return AudioItemSerializer.INSTANCE;
    }
}
