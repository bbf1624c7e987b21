package app.intelligence;

import kotlinx.serialization.KSerializer;

public final class TagSerializers {
    /**
     * Companion of LabelValue; returns the NodeSerializer.INSTANCE that the LabelValue constructor
     * checks against.
     */
    public final KSerializer serializer() {
        return NodeSerializer.INSTANCE;
    }
}
