/*
 * Returns the shared EchoSpeakerSuggestionSerializer instance, the same object on each call.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class EchoSpeakerSuggestionSerializerHolder {
    public final KSerializer serializer() {
        return EchoSpeakerSuggestionSerializer.INSTANCE;
    }
}
