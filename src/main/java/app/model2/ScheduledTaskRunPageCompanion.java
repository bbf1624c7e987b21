package app.model2;

import kotlinx.serialization.KSerializer;

public final class ScheduledTaskRunPageCompanion {
    /**
     * Returns the shared ScheduledTaskRunPageSerializer.INSTANCE, the same object on every call.
     */
    public final KSerializer<ScheduledTaskRunPage> serializer() {
        return ScheduledTaskRunPageSerializer.INSTANCE;
    }
}
