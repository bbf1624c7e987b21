/*
 * Serializable saved settings: index options, optional anchor, model identity and a
 * string-to-string recipe map.
 */
package app.intelligence

import kotlinx.serialization.Serializable

@Serializable
data class StoredConfiguration(
    var options: IndexOptions,
    var anchor: String?,
    var modelIdentity: String,
    var recipes: Map<String, String>,
)
