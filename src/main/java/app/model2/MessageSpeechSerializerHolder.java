/*
 * Returns the serializer supplied by MessageSpeech's companion object.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class MessageSpeechSerializerHolder {
    public final KSerializer serializer() {
        return MessageSpeech.Companion.serializer();
    }
}
