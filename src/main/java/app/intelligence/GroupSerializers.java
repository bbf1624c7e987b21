/*
 * Serializer provider delegating to EnrichmentStatus.Companion.serializer().
 */
package app.intelligence;

import kotlinx.serialization.KSerializer;

public final class GroupSerializers {
    public final KSerializer serializer() {
        return EnrichmentStatus.Companion.serializer();
    }
}
