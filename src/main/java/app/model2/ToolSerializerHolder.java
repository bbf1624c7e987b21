/*
 * Returns the shared UploadTicketSerializer.INSTANCE as its kotlinx KSerializer.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class ToolSerializerHolder {
    public final KSerializer serializer() {
        return UploadTicketSerializer.INSTANCE;
    }
}
