/*
 * Returns MainChatReadStateSerializer.INSTANCE as the kotlinx serializer for MainChatReadState
 * objects.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class MainChatReadStateCompanion {
    public final KSerializer<MainChatReadState> serializer() {
        return MainChatReadStateSerializer.INSTANCE;
    }
}
