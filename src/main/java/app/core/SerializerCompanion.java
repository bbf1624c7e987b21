/*
 * Returns the UserSettings serializer by delegating to its companion on each call.
 */
package app.core;

import kotlinx.serialization.KSerializer;

public final class SerializerCompanion {
    public final KSerializer serializer() {
        return UserSettings.Companion.serializer();
    }
}
