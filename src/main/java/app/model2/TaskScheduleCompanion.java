/*
 * Returns TaskScheduleSerializer.INSTANCE as the kotlinx serializer for TaskSchedule values.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class TaskScheduleCompanion {
    public final KSerializer<TaskSchedule> serializer() {
        return TaskScheduleSerializer.INSTANCE;
    }
}
