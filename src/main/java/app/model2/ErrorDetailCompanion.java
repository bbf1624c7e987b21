/*
 * Returns ErrorDetailSerializer.INSTANCE as the kotlinx serializer for ErrorDetail values.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class ErrorDetailCompanion {
    public final KSerializer<ErrorDetail> serializer() {
        return ErrorDetailSerializer.INSTANCE;
    }
}
