/*
 * Exposes BriefCardSerializer.INSTANCE as the kotlinx serializer for BriefCard values.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class BriefCardCompanion {
    public final KSerializer<BriefCard> serializer() {
        return BriefCardSerializer.INSTANCE;
    }
}
