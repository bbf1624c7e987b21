/*
 * Supplies the MineAssetSerializer singleton; every call returns the same object.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class EventCompanion {
    public final KSerializer serializer() {
        return MineAssetSerializer.INSTANCE;
    }
}
