/*
 * Returns the shared EchoSessionSpeakersSerializer.INSTANCE as its kotlinx KSerializer.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class StreamSerializerHolder {
    public final KSerializer serializer() {
        return EchoSessionSpeakersSerializer.INSTANCE;
    }
}
