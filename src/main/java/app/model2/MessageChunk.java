/*
 * Unwraps AudienceType's lazily created serializer, which triggers its construction on the first
 * call.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class MessageChunk {
    public final KSerializer<AudienceType> serializer() {
        return (KSerializer) ((kotlin.Lazy) AudienceType.SERIALIZER).getValue();
    }
}
