/*
 * Returns EchoSpeakerNameSerializer.INSTANCE as the kotlinx serializer for EchoSpeakerName values.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class EchoSpeakerNameCompanion {
    public final KSerializer<EchoSpeakerName> serializer() {
        return EchoSpeakerNameSerializer.INSTANCE;
    }
}
