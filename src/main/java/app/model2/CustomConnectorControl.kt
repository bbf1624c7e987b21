/*
 * Holds a connector and an optional redirect URL as a serializable value; equality, hash code and
 * text form all cover both properties, so two instances match only when connector and URL are both
 * equal.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
public class CustomConnectorControl(
    public val connector: Connector,
    public val redirectURL: String? = null
) {
    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CustomConnectorControl) return false
        if (connector != other.connector) return false
        if (redirectURL != other.redirectURL) return false
        return true
    }

    public override fun hashCode(): Int {
        var result = connector.hashCode()
        result = 31 * result + (redirectURL?.hashCode() ?: 0)
        return result
    }

    public override fun toString(): String {
        return "CustomConnectorControl(connector=$connector, redirectURL=$redirectURL)"
    }
}
