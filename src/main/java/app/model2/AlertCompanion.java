/*
 * Supplies the SettingsResponseSerializer singleton; every call returns the same object.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class AlertCompanion {
    public final KSerializer serializer() {
        return SettingsResponseSerializer.INSTANCE;
    }
}
