/*
 * Returns the shared TodayReadAnswerSerializer instance, the same object on each call.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class TodayReadAnswerSerializerHolder {
    public final KSerializer serializer() {
        return TodayReadAnswerSerializer.INSTANCE;
    }
}
