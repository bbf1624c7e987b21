/*
 * Returns the shared ScoredLabelSerializer.INSTANCE as this type's KSerializer.
 */
package app.intelligence;

import kotlinx.serialization.KSerializer;

public final class DraftItem {
    public final KSerializer serializer() {
        return ScoredLabelSerializer.INSTANCE;
    }
}
