/*
 * Returns the shared ResultSerializer.INSTANCE as a KSerializer.
 */
package app.intelligence;

import kotlinx.serialization.KSerializer;

public final class ResultSerializerProvider {
    public final KSerializer serializer() {
        return ResultSerializer.INSTANCE;
    }
}
