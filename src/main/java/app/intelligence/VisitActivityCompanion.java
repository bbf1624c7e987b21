package app.intelligence;

import kotlinx.serialization.KSerializer;

/**
 * Returns the single VisitActivitySerializer instance whenever a serializer is requested.
 */
public final class VisitActivityCompanion {
    public final KSerializer serializer() {
        return VisitActivitySerializer.INSTANCE;
    }
}
