package app.model2;

import kotlinx.serialization.KSerializer;

public final class ScheduleCompanion {
    public final KSerializer serializer() {
        // Returns the shared CyviDexProfileSerializer instance; nothing new per call.
        return CyviDexProfileSerializer.INSTANCE;
    }
}
