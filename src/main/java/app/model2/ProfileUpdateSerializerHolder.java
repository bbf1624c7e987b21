/*
 * Returns the serializer supplied by ProfileUpdate's companion object.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class ProfileUpdateSerializerHolder {
    public final KSerializer serializer() {
        return ProfileUpdate.Companion.serializer();
    }
}
