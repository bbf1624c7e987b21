/*
 * Returns MineResponseSerializer.INSTANCE as the kotlinx serializer for MineResponse values.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class MineResponseCompanion {
    public final KSerializer<MineResponse> serializer() {
        return MineResponseSerializer.INSTANCE;
    }
}
