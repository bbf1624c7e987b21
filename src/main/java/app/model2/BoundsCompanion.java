/*
 * Supplies the StreamStepSerializer singleton; every call returns the same object.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class BoundsCompanion {
    public final KSerializer serializer() {
        return StreamStepSerializer.INSTANCE;
    }
}
