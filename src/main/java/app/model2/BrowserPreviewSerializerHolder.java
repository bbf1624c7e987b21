/*
 * Returns the shared BrowserPreviewSerializer instance, the same object on each call.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class BrowserPreviewSerializerHolder {
    public final KSerializer serializer() {
        return BrowserPreviewSerializer.INSTANCE;
    }
}
