/*
 * Returns UnconfirmedDeviceRecoveryCommandSerializer.INSTANCE as the kotlinx serializer for
 * UnconfirmedDeviceRecoveryCommand objects.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class UnconfirmedDeviceRecoveryCommandCompanion {
    public final KSerializer<UnconfirmedDeviceRecoveryCommand> serializer() {
        return UnconfirmedDeviceRecoveryCommandSerializer.INSTANCE;
    }
}
