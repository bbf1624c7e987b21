/*
 * serializer() hands back the shared EchoSessionLiveSerializer singleton with no per-call
 * allocation.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class MediaSerializer {

    public final KSerializer serializer() {
        return EchoSessionLiveSerializer.INSTANCE;
    }
}
