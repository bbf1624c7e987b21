/*
 * Returns GadgetShareOwnerSerializer.INSTANCE, the kotlinx serializer for GadgetShareOwner values.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class EmptyLists {
    public final KSerializer<GadgetShareOwner> serializer() {
        return GadgetShareOwnerSerializer.INSTANCE;
    }
}
