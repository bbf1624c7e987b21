/*
 * Supplies the EchoPageSerializer singleton; every call returns the same object.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class PinCompanion {
    public final KSerializer serializer() {
        return EchoPageSerializer.INSTANCE;
    }
}
