/*
 * Supplies the shared EchoNoteSectionSerializer instance as its serializer.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class StatusSerializerProvider {
    public final KSerializer serializer() {
        return EchoNoteSectionSerializer.INSTANCE;
    }
}
