/*
 * Supplies the shared AgeEstimator instance as its KSerializer.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class PeerSerializerProvider {
    public final KSerializer serializer() {
        return AgeEstimator.INSTANCE;
    }
}
