/*
 * Hands out the shared ModelFileHeadSerializer instance as the kotlinx serializer for
 * TripleListPayload.
 */
package app.intelligence;

import kotlinx.serialization.KSerializer;

public final class TripleListPayloadCompanion {
    public final KSerializer<TripleListPayload> serializer() {
        return ModelFileHeadSerializer.INSTANCE;
    }
}
