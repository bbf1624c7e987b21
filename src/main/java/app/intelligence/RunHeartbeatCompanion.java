package app.intelligence;

import kotlinx.serialization.KSerializer;

/**
 * Returns the single RunHeartbeatSerializer instance whenever a serializer is requested.
 */
public final class RunHeartbeatCompanion {
    public final KSerializer serializer() {
        return RunHeartbeat.Companion.serializer();
    }
}
