/*
 * Forwards to CallTicket.Companion.serializer() and returns whatever that supplies.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class LabelCompanion {
    public final KSerializer serializer() {
        return CallTicket.Companion.serializer();
    }
}
