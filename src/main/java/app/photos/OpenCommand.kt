package app.photos

import kotlinx.serialization.Serializable

/**
 * Serializable so it can be persisted inside CyviDexLocalState.
 */
@Serializable
data class OpenCommand(val id: String, val expectedEpoch: Int)
