/*
 * Returns the serializer from PhotoQuestionCommand.Companion, so callers need not reach through
 * PhotoQuestionCommand.
 */
package app.photos;

import kotlinx.serialization.KSerializer;

public final class PhotoQuestionCommandCompanion {
    public final KSerializer serializer() {
        return PhotoQuestionCommand.Companion.serializer();
    }
}
