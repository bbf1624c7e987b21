/*
 * Returns the shared SegmentResponseSerializer instance, the same object on each call.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class SegmentResponseSerializerHolder {
    public final KSerializer serializer() {
        return SegmentResponseSerializer.INSTANCE;
    }
}
