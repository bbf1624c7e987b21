/*
 * Supplies the CodeInviteResponseSerializer singleton; every call returns the same object.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class AccountCompanion {
    public final KSerializer serializer() {
        return CodeInviteResponseSerializer.INSTANCE;
    }
}
