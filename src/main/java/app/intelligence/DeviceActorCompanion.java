package app.intelligence;

import kotlinx.serialization.KSerializer;

/**
 * Returns the single DeviceActorSerializer instance whenever a serializer is requested.
 */
public final class DeviceActorCompanion {
    public final KSerializer serializer() {
        return DeviceActorSerializer.INSTANCE;
    }
}
