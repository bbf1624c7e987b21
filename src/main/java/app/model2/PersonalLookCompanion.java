/*
 * Returns PersonalLookSerializer.INSTANCE as the kotlinx serializer for PersonalLook values.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class PersonalLookCompanion {
    public final KSerializer<PersonalLook> serializer() {
        return PersonalLookSerializer.INSTANCE;
    }
}
