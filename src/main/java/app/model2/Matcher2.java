/*
 * Returns ConnectorAuthorizationSerializer.INSTANCE as a raw KSerializer with no type argument.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class Matcher2 {
    public final KSerializer serializer() {
        return ConnectorAuthorizationSerializer.INSTANCE;
    }
}
