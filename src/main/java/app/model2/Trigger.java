/*
 * Returns MessageFeedbackSerializer.INSTANCE as a raw KSerializer with no type argument.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class Trigger {
    public final KSerializer serializer() {
        return MessageFeedbackSerializer.INSTANCE;
    }
}
