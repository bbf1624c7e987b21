package app.model2;

import kotlinx.serialization.KSerializer;

public final class ThreadSerializerHolder {
    /**
     * Always hands back CyviDexEvidenceRefSerializer.INSTANCE, the same object each time.
     */
    public final KSerializer serializer() {
        return CyviDexEvidenceRefSerializer.INSTANCE;
    }
}
