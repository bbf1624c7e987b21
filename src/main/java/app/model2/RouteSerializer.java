/*
 * serializer() hands back the shared VoiceMessageReceiptSerializer singleton and creates nothing
 * new.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class RouteSerializer {

    public final KSerializer serializer() {
        return VoiceMessageReceiptSerializer.INSTANCE;
    }
}
