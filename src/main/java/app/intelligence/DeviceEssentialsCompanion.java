package app.intelligence;

import kotlinx.serialization.KSerializer;

/**
 * Returns the single DeviceEssentialsSerializer instance whenever a serializer is requested.
 */
public final class DeviceEssentialsCompanion {
    public final KSerializer serializer() {
        return DeviceEssentialsSerializer.INSTANCE;
    }
}
