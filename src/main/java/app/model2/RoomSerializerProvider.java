/*
 * Supplies the shared Verdict instance as its serializer.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class RoomSerializerProvider {
    public final KSerializer serializer() {
        return Verdict.INSTANCE;
    }
}
