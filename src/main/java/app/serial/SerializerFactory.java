/*
 * Returns the single shared DataSerializer instance for every call.
 */
package app.serial;

import kotlinx.serialization.KSerializer;

public final class SerializerFactory {

    public final KSerializer serializer() {
        return DataSerializer.INSTANCE;
    }
}
