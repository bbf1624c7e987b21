/*
 * Returns the shared CodeInviteFamilySerializer.INSTANCE as its kotlinx KSerializer.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class SettingsSerializerHolder {
    public final KSerializer serializer() {
        return CodeInviteFamilySerializer.INSTANCE;
    }
}
