/*
 * serializer() returns the shared InstalledIndexSerializer.INSTANCE singleton on each call.
 */
package app.intelligence;

import kotlinx.serialization.KSerializer;

public final class LocationSerializerHolder {
    public final KSerializer serializer() {
        return InstalledIndexSerializer.INSTANCE;
    }
}
