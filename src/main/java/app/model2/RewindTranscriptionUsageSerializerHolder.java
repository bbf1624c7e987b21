/*
 * Returns the shared RewindTranscriptionUsageSerializer instance, the same object on every call.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class RewindTranscriptionUsageSerializerHolder {
    public final KSerializer serializer() {
        return RewindTranscriptionUsageSerializer.INSTANCE;
    }
}
