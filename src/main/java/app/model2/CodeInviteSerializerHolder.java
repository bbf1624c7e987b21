/*
 * Returns the shared CodeInviteSerializer instance, the same object on each call.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class CodeInviteSerializerHolder {
    public final KSerializer serializer() {
        return CodeInviteSerializer.INSTANCE;
    }
}
