/*
 * serializer() returns the shared EchoSpeakerQuestionSerializer singleton with no per-call
 * allocation.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class BlockSerializer {

    public final KSerializer serializer() {
        return EchoSpeakerQuestionSerializer.INSTANCE;
    }
}
