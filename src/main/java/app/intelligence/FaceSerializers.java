/*
 * Serializer provider delegating to DishHeadFile.Companion.serializer().
 */
package app.intelligence;

import kotlinx.serialization.KSerializer;

public final class FaceSerializers {
    public final KSerializer serializer() {
        return DishHeadFile.Companion.serializer();
    }
}
