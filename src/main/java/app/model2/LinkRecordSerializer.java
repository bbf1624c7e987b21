/*
 * serializer() returns the shared GeneratedChartSerializer singleton and allocates nothing.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class LinkRecordSerializer {

    public final KSerializer serializer() {
        return GeneratedChartSerializer.INSTANCE;
    }
}
