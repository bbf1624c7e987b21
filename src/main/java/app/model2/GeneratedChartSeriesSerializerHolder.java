/*
 * Returns the shared GeneratedChartSeriesSerializer instance, the same object on each call.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class GeneratedChartSeriesSerializerHolder {
    public final KSerializer serializer() {
        return GeneratedChartSeriesSerializer.INSTANCE;
    }
}
