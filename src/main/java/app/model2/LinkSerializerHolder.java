/*
 * Returns the shared MessageTraceSerializer.INSTANCE as its kotlinx KSerializer.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class LinkSerializerHolder {
    public final KSerializer serializer() {
        return MessageTraceSerializer.INSTANCE;
    }
}
