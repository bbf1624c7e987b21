/*
 * Returns the shared UserModelThreadSerializer instance, the same object on each call.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class UserModelThreadSerializerHolder {
    public final KSerializer serializer() {
        return UserModelThreadSerializer.INSTANCE;
    }
}
