/*
 * Gives callers the single AttachmentManifestSerializer.INSTANCE as the kotlinx serializer for
 * AttachmentManifest.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class AttachmentManifestCompanion {
    public final KSerializer<AttachmentManifest> serializer() {
        return AttachmentManifestSerializer.INSTANCE;
    }
}
