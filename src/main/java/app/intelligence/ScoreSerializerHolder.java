/*
 * Returns the single SDKStateSerializer instance as this type's serializer.
 */
package app.intelligence;

import kotlinx.serialization.KSerializer;

public final class ScoreSerializerHolder {
    public final KSerializer serializer() {
        return SDKStateSerializer.INSTANCE;
    }
}
