/*
 * Supplies the AppReleaseEnvelopeSerializer singleton; every call returns the same object.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class ConfigCompanion {
    public final KSerializer serializer() {
        return AppReleaseEnvelopeSerializer.INSTANCE;
    }
}
