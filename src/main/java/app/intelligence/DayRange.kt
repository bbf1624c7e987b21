/*
 * Serializable record pairing start and end strings with a label.
 */
package app.intelligence

import kotlinx.serialization.Serializable

@Serializable
data class DayRange(
    val start: String,
    val end: String,
    val label: String
)
