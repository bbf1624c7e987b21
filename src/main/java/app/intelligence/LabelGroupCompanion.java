/*
 * Returns the single FoodGroupSerializer instance as the serializer for this companion.
 */
package app.intelligence;

import kotlinx.serialization.KSerializer;

public final class LabelGroupCompanion {
    public final KSerializer serializer() {
        return FoodGroupSerializer.INSTANCE;
    }
}
