/*
 * Forwards to StatusResponse.Companion.serializer() and returns whatever that supplies.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class CardCompanion {
    public final KSerializer serializer() {
        return StatusResponse.Companion.serializer();
    }
}
