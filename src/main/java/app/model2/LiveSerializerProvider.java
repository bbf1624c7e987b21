package app.model2;

import kotlinx.serialization.KSerializer;

public final class LiveSerializerProvider {
    /**
     * Returns the shared CyviDexStatementSerializer.INSTANCE rather than building a new
     * serializer.
     */
    public final KSerializer serializer() {
        return CyviDexStatementSerializer.INSTANCE;
    }
}
