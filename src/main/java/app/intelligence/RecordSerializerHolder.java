/*
 * Hands out the shared LifeSummaryHomeSerializer instance as the serializer.
 */
package app.intelligence;

import kotlinx.serialization.KSerializer;

public final class RecordSerializerHolder {
    public final KSerializer serializer() {
        return LifeSummaryHomeSerializer.INSTANCE;
    }
}
