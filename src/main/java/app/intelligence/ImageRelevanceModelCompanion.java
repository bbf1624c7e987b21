/*
 * Returns the single ImageRelevanceModelSerializer instance whenever a serializer is requested.
 */
package app.intelligence;

import kotlinx.serialization.KSerializer;

public final class ImageRelevanceModelCompanion {
    public final KSerializer serializer() {
        return ImageRelevanceModel.Companion.serializer();
    }
}
