/*
 * Returns PushRouteSerializer.INSTANCE as the kotlinx serializer for PushRoute values.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class PushRouteCompanion {
    public final KSerializer<PushRoute> serializer() {
        return PushRouteSerializer.INSTANCE;
    }
}
