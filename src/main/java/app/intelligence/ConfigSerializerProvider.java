/*
 * Gives callers the shared ChatViewModel.INSTANCE as their KSerializer.
 */
package app.intelligence;

import kotlinx.serialization.KSerializer;

public final class ConfigSerializerProvider {
    public final KSerializer serializer() {
        return ChatViewModel.INSTANCE;
    }
}
