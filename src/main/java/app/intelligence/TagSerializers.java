package app.intelligence;

import kotlinx.serialization.KSerializer;

public final class TagSerializers {
    /**
     * Companion of LabelValue; returns the Node.Companion.serializer() that the LabelValue constructor
     * checks against.
     */
    public final KSerializer serializer() {
        return Node.Companion.serializer();
    }
}
