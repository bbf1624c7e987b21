/*
 * Returns the shared ContextsResponseSerializer instance, the same object on each call.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class ContextsResponseSerializerHolder {
    public final KSerializer serializer() {
        return ContextsResponseSerializer.INSTANCE;
    }
}
