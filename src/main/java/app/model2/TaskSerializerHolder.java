/*
 * Returns the shared ScheduledTaskSerializer.INSTANCE as its kotlinx KSerializer.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class TaskSerializerHolder {
    public final KSerializer serializer() {
        return ScheduledTaskSerializer.INSTANCE;
    }
}
