/*
 * Returns ShareLinkResponseSerializer.INSTANCE as the kotlinx serializer for ShareLinkResponse
 * objects.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class ShareLinkResponseCompanion {
    public final KSerializer<ShareLinkResponse> serializer() {
        return ShareLinkResponseSerializer.INSTANCE;
    }
}
