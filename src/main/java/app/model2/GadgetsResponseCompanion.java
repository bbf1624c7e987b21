/*
 * Returns GadgetsResponseSerializer.INSTANCE as the kotlinx serializer for GadgetsResponse values.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class GadgetsResponseCompanion {
    public final KSerializer<GadgetsResponse> serializer() {
        return GadgetsResponseSerializer.INSTANCE;
    }
}
