/*
 * Returns the shared EchoLocationSpanSerializer instance, the same object on each call.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class EchoLocationSpanSerializerHolder {
    public final KSerializer serializer() {
        return EchoLocationSpanSerializer.INSTANCE;
    }
}
