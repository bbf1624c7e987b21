/*
 * Serializer provider returning the TrustRootSerializer singleton.
 */
package app.intelligence;

import kotlinx.serialization.KSerializer;

public final class ModelSerializers {
    public final KSerializer serializer() {
        return TrustRootSerializer.INSTANCE;
    }
}
