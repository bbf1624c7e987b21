/*
 * Returns the shared VaultLoginSerializer.INSTANCE as its kotlinx KSerializer.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class HistorySerializerHolder {
    public final KSerializer serializer() {
        return VaultLoginSerializer.INSTANCE;
    }
}
