/*
 * Returns the single BootLogSerializer instance whenever a serializer is requested.
 */
package app.intelligence;

import kotlinx.serialization.KSerializer;

public final class BootLogCompanion {
    public final KSerializer serializer() {
        return BootLogSerializer.INSTANCE;
    }
}
