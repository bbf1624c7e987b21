/*
 * Supplies the shared ConnectorStatusSerializer instance as its serializer.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class TitleStateSerializerProvider {
    public final KSerializer serializer() {
        return ConnectorStatusSerializer.INSTANCE;
    }
}
