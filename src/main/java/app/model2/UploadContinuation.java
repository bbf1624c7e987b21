/*
 * Returns BriefContentSerializer.INSTANCE, the kotlinx serializer for BriefContent values.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class UploadContinuation {
    public final KSerializer<BriefContent> serializer() {
        return BriefContentSerializer.INSTANCE;
    }
}
