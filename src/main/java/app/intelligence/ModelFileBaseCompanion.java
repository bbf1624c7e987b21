/*
 * Returns the single ModelFileBaseSerializer instance whenever a serializer is requested.
 */
package app.intelligence;

import kotlinx.serialization.KSerializer;

public final class ModelFileBaseCompanion {
    public final KSerializer serializer() {
        return ModelFileBaseSerializer.INSTANCE;
    }
}
