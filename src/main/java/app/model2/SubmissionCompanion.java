/*
 * Returns SubmissionSerializer.INSTANCE as the kotlinx serializer for Submission values.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class SubmissionCompanion {
    public final KSerializer<Submission> serializer() {
        return SubmissionSerializer.INSTANCE;
    }
}
