/*
 * serializer() returns the shared ScheduledTasksResponseSerializer singleton and creates nothing
 * new.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class ZoneSerializer {

    public final KSerializer serializer() {
        return ScheduledTasksResponseSerializer.INSTANCE;
    }
}
