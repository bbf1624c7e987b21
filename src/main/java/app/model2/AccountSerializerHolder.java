/*
 * Returns the shared InviteCodeSerializer.INSTANCE as its kotlinx KSerializer.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class AccountSerializerHolder {
    public final KSerializer serializer() {
        return InviteCodeSerializer.INSTANCE;
    }
}
