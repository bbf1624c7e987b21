/*
 * Delegates to CodeInvitePerson.Companion and returns the serializer it gives.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class CardSerializerHolder {
    public final KSerializer serializer() {
        return CodeInvitePerson.Companion.serializer();
    }
}
