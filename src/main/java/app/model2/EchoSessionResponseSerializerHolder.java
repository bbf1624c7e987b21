/*
 * Returns the shared EchoSessionResponseSerializer instance, the same object on each call.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class EchoSessionResponseSerializerHolder {
    public final KSerializer serializer() {
        return EchoSessionResponseSerializer.INSTANCE;
    }
}
