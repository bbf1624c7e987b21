package app.intelligence;

import kotlinx.serialization.KSerializer;

/**
 * Returns the generated VisitActivity serializer whenever a serializer is requested.
 */
public final class VisitActivityCompanion {
    public final KSerializer serializer() {
        return VisitActivity.Companion.serializer();
    }
}
