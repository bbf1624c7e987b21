/*
 * Returns the single ActivityTaxonomySerializer instance as the serializer for this companion.
 */
package app.intelligence;

import kotlinx.serialization.KSerializer;

public final class NamedItemGroupCompanion {
    public final KSerializer serializer() {
        return ActivityTaxonomySerializer.INSTANCE;
    }
}
