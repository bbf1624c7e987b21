/*
 * Serializable event record: type, title, venue, optional start and end strings, confidence,
 * genres and lineup.
 */
package app.intelligence

import kotlinx.serialization.Serializable

@Serializable
data class ResolvedEvent(
    var type: String,
    var title: String,
    var venue: String,
    var start: String?,
    var end: String?,
    var confidence: Double,
    var genres: List<String>,
    var lineup: List<String>,
)
