/*
 * Hands out the single serializer that reads and writes ImageMetadata.
 */
package app.intelligence;

import kotlinx.serialization.KSerializer;

public final class ImageMetadataCompanion {
    public final KSerializer<ImageMetadata> serializer() {
        return ImageMetadataSerializer.INSTANCE;
    }
}
