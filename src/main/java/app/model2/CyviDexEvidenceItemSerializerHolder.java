package app.model2;

import kotlinx.serialization.KSerializer;

public final class CyviDexEvidenceItemSerializerHolder {
    /**
     * Returns the shared CyviDexEvidenceItemSerializer instance, the same object on every call.
     */
    public final KSerializer serializer() {
        return CyviDexEvidenceItemSerializer.INSTANCE;
    }
}
