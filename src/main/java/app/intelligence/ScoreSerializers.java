/*
 * Serializer provider returning the ChosenSerializer singleton.
 */
package app.intelligence;

import kotlinx.serialization.KSerializer;

public final class ScoreSerializers {
    public final KSerializer serializer() {
        return ChosenSerializer.INSTANCE;
    }
}
