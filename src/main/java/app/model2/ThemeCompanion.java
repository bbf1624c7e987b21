/*
 * Supplies the EchoSpeakerLabelsSerializer singleton; every call returns the same object.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class ThemeCompanion {
    public final KSerializer serializer() {
        return EchoSpeakerLabelsSerializer.INSTANCE;
    }
}
