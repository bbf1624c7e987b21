/*
 * Returns the shared CustomConnectorControlSerializer.INSTANCE as its kotlinx KSerializer.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class AttachmentSerializerHolder {
    public final KSerializer serializer() {
        return CustomConnectorControlSerializer.INSTANCE;
    }
}
