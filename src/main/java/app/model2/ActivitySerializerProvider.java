/*
 * Supplies the shared EchoSessionPageSerializer instance as its serializer.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class ActivitySerializerProvider {
    public final KSerializer serializer() {
        return EchoSessionPageSerializer.INSTANCE;
    }
}
