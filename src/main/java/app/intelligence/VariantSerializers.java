/*
 * Serializer provider returning the SpecFactoryC singleton.
 */
package app.intelligence;

import kotlinx.serialization.KSerializer;

public final class VariantSerializers {
    public final KSerializer serializer() {
        return SpecFactoryC.INSTANCE;
    }
}
