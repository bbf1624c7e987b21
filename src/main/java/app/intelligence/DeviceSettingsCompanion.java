package app.intelligence;

import kotlinx.serialization.KSerializer;

/**
 * Returns the single DeviceSettingsSerializer instance whenever a serializer is requested.
 */
public final class DeviceSettingsCompanion {
    public final KSerializer serializer() {
        return DeviceSettingsSerializer.INSTANCE;
    }
}
