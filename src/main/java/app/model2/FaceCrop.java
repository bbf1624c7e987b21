/*
 * Returns FamilySerializer.INSTANCE as a raw KSerializer with no type argument.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class FaceCrop {
    public final KSerializer serializer() {
        return FamilySerializer.INSTANCE;
    }
}
