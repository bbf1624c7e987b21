/*
 * Returns ProfileResearchFactSerializer.INSTANCE as the kotlinx serializer for ProfileResearchFact
 * objects.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class ProfileResearchFactCompanion {
    public final KSerializer<ProfileResearchFact> serializer() {
        return ProfileResearchFactSerializer.INSTANCE;
    }
}
