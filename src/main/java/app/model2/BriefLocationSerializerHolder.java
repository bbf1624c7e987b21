/*
 * Returns the shared BriefLocationSerializer instance, the same object on each call.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class BriefLocationSerializerHolder {
    public final KSerializer serializer() {
        return BriefLocationSerializer.INSTANCE;
    }
}
