/*
 * serializer() hands back the shared MessageFeedbackResponseSerializer singleton with no per-call
 * allocation.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class ResultSerializer {

    public final KSerializer serializer() {
        return MessageFeedbackResponseSerializer.INSTANCE;
    }
}
