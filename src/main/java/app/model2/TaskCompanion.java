/*
 * Supplies the ScheduledTaskInputSerializer singleton; every call returns the same object.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class TaskCompanion {
    public final KSerializer serializer() {
        return ScheduledTaskInputSerializer.INSTANCE;
    }
}
