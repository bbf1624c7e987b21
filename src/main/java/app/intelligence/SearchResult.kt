/*
 * Carries one search hit for an asset with its score, optional match details, labels and duplicate
 * identifiers.
 */
package app.intelligence

import java.time.Instant

internal data class SearchResult(
    val assetID: String,
    val date: Instant?,
    val mediaKind: MediaKind,
    val score: Double,
    val relevance: Double?,
    val matchedText: String?,
    val placeSimilarity: Double?,
    val labels: ArrayList<String>,
    val duplicates: List<String>)
