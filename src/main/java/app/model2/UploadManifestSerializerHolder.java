/*
 * Returns the shared UploadManifestSerializer instance, the same object on each call.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class UploadManifestSerializerHolder {
    public final KSerializer serializer() {
        return UploadManifestSerializer.INSTANCE;
    }
}
