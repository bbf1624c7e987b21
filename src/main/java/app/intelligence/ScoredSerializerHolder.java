/*
 * Hands back the shared IndexOptionsSerializer instance when a serializer is requested.
 */
package app.intelligence;

import kotlinx.serialization.KSerializer;

public final class ScoredSerializerHolder {
    public final KSerializer serializer() {
        return IndexOptionsSerializer.INSTANCE;
    }
}
