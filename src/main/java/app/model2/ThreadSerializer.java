/*
 * serializer() returns the shared ShareLinksResponseSerializer singleton with no per-call
 * allocation.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class ThreadSerializer {

    public final KSerializer serializer() {
        return ShareLinksResponseSerializer.INSTANCE;
    }
}
