/*
 * Returns the shared TodayReadStateSerializer.INSTANCE as its kotlinx KSerializer.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class ScheduleSerializerHolder {
    public final KSerializer serializer() {
        return TodayReadStateSerializer.INSTANCE;
    }
}
