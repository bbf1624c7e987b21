/*
 * Returns the single DishesSerializer instance as the serializer for this companion.
 */
package app.intelligence;

import kotlinx.serialization.KSerializer;

public final class SearchProfileCompanion {
    public final KSerializer serializer() {
        return DishesSerializer.INSTANCE;
    }
}
