/*
 * Supplies the serializer taken from EchoSpeakerReview's companion object.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class GadgetSerializerProvider {
    public final KSerializer serializer() {
        return EchoSpeakerReview.Companion.serializer();
    }
}
