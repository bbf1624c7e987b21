/*
 * Returns EchoRecordSerializer.INSTANCE as the kotlinx serializer for EchoRecord values.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class EchoRecordCompanion {
    public final KSerializer<EchoRecord> serializer() {
        return EchoRecordSerializer.INSTANCE;
    }
}
