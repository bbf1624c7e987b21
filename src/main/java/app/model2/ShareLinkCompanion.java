/*
 * Returns ShareLinkSerializer.INSTANCE as the kotlinx serializer for ShareLink values.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class ShareLinkCompanion {
    public final KSerializer<ShareLink> serializer() {
        return ShareLinkSerializer.INSTANCE;
    }
}
