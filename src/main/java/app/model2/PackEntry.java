package app.model2;

import kotlinx.serialization.KSerializer;

public final class PackEntry {
    /**
     * Returns the static AttachmentUploadTicketSerializer.INSTANCE field, the same object on every
     * call.
     */
    public final KSerializer<AttachmentUploadTicket> serializer() {
        return AttachmentUploadTicketSerializer.INSTANCE;
    }
}
