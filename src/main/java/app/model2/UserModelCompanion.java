package app.model2;

import kotlinx.serialization.KSerializer;

public final class UserModelCompanion {
    /**
     * Returns the shared UserModelSerializer.INSTANCE, the same object on every call.
     */
    public final KSerializer<UserModel> serializer() {
        return UserModelSerializer.INSTANCE;
    }
}
