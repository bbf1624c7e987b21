/*
 * Returns ToolStateSerializer.INSTANCE as the kotlinx serializer for ToolState values.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class ToolStateCompanion {
    public final KSerializer<ToolState> serializer() {
        return ToolStateSerializer.INSTANCE;
    }
}
