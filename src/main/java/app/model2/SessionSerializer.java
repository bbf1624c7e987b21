/*
 * serializer() returns the shared ConnectorShelfSerializer singleton and allocates nothing.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class SessionSerializer {

    public final KSerializer serializer() {
        return ConnectorShelfSerializer.INSTANCE;
    }
}
