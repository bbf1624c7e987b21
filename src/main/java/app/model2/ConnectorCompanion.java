/*
 * Returns ConnectorSerializer.INSTANCE, the kotlinx serializer used for Connector values.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class ConnectorCompanion {
    public final KSerializer<Connector> serializer() {
        return ConnectorSerializer.INSTANCE;
    }
}
