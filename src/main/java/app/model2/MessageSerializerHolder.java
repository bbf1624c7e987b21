/*
 * Returns the shared BrowserViewerSerializer.INSTANCE as its kotlinx KSerializer.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class MessageSerializerHolder {
    public final KSerializer serializer() {
        return BrowserViewerSerializer.INSTANCE;
    }
}
