/*
 * Supplies the shared ActiveSubmissionSerializer instance as its serializer.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class ClockSerializerProvider {
    public final KSerializer serializer() {
        return ActiveSubmissionSerializer.INSTANCE;
    }
}
