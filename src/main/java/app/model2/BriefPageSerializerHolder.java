/*
 * Returns the shared BriefPageSerializer instance, the same object on each call.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class BriefPageSerializerHolder {
    public final KSerializer serializer() {
        return BriefPageSerializer.INSTANCE;
    }
}
