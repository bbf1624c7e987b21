/*
 * Serializable summary of a library, an optional home, its groups and the analysis version.
 */
package app.intelligence

import kotlinx.serialization.Serializable

@Serializable data class LifeSummary(
    val library: Library,
    val home: Home?,
    val groups: List<LifeGroup>,
    val analysisVersion: String,
)
