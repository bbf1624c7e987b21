/*
 * Returns the shared LibraryMarkSerializer.INSTANCE as a KSerializer.
 */
package app.intelligence;

import kotlinx.serialization.KSerializer;

public final class PromptSerializerProvider {
    public final KSerializer serializer() {
        return LibraryMarkSerializer.INSTANCE;
    }
}
