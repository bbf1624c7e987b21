/*
 * serializer() returns the shared DeviceRecoverySerializer singleton and creates nothing per call.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class StateSerializer {

    public final KSerializer serializer() {
        return DeviceRecoverySerializer.INSTANCE;
    }
}
