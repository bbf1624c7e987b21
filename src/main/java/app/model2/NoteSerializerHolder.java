/*
 * Returns the shared ProfileLinksSerializer.INSTANCE as its kotlinx KSerializer.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class NoteSerializerHolder {
    public final KSerializer serializer() {
        return ProfileLinksSerializer.INSTANCE;
    }
}
