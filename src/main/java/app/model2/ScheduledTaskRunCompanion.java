package app.model2;

import kotlinx.serialization.KSerializer;

public final class ScheduledTaskRunCompanion {
    /**
     * Returns the shared ScheduledTaskRunSerializer.INSTANCE, the same object on every call.
     */
    public final KSerializer<ScheduledTaskRun> serializer() {
        return ScheduledTaskRunSerializer.INSTANCE;
    }
}
