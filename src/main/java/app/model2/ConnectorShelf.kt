package app.model2

import kotlinx.serialization.Serializable

/**
 * Only connectors and expired are required; both flags default to false.
 */
@Serializable
data class ConnectorShelf(
    val connectors: List<Connector>,
    val expired: Int,
    val customAvailable: Boolean = false,
    val catalogUnavailable: Boolean = false,
)
