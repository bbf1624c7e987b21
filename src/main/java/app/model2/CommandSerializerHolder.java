package app.model2;

import kotlinx.serialization.KSerializer;

public final class CommandSerializerHolder {
    public final KSerializer serializer() {
        // Always returns CyviDexItemSerializer.INSTANCE, shared by every caller.
        return CyviDexItemSerializer.INSTANCE;
    }
}
