/*
 * Returns the shared ItemFileSerializer.INSTANCE, typed as a KSerializer of BatchPayload.
 */
package app.intelligence;

import kotlinx.serialization.KSerializer;

public final class TagSerializerProvider {
    public final KSerializer<BatchPayload> serializer() {
        return ItemFileSerializer.INSTANCE;
    }
}
