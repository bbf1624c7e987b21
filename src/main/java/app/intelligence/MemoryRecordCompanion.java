/*
 * Returns the single MemoryRecordSerializer instance whenever a serializer is requested.
 */
package app.intelligence;

import kotlinx.serialization.KSerializer;

public final class MemoryRecordCompanion {
    public final KSerializer serializer() {
        return MemoryRecordSerializer.INSTANCE;
    }
}
