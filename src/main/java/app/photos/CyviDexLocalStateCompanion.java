/*
 * Hands callers the CyviDexLocalStateSerializer object as a KSerializer, so each call returns the
 * same object.
 */
package app.photos;

import kotlinx.serialization.KSerializer;

/**
 * Returns the single CyviDexLocalStateSerializer instance.
 */
public final class CyviDexLocalStateCompanion {
    public final KSerializer serializer() {
        return CyviDexLocalStateSerializer.INSTANCE;
    }
}
