/*
 * Returns EchoSpeakerNamesResponseSerializer.INSTANCE as the kotlinx serializer for
 * EchoSpeakerNamesResponse objects.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class EchoSpeakerNamesResponseCompanion {
    public final KSerializer<EchoSpeakerNamesResponse> serializer() {
        return EchoSpeakerNamesResponseSerializer.INSTANCE;
    }
}
