/*
 * serializer() returns the shared LinearFileSerializer.INSTANCE singleton on each call.
 */
package app.intelligence;

import kotlinx.serialization.KSerializer;

public final class PlaceSerializerHolder {
    public final KSerializer serializer() {
        return LinearFileSerializer.INSTANCE;
    }
}
