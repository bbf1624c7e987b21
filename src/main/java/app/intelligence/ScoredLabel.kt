/*
 * Mutable serializable record of one scored concept label, with its probability, similarity
 * scores, blended score, kind and source.
 */
package app.intelligence

import kotlinx.serialization.Serializable

@Serializable
data class ScoredLabel(
    var conceptID: String,
    var label: String,
    var probability: Double,
    var similarity: Double,
    var regionSimilarity: Double,
    var blendScore: Double,
    var kind: String,
    var source: String
)
