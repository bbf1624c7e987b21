/*
 * Holds one candidate point of interest with its distance in meters, probability, category
 * similarity, OCR match score and a map of named feature values. toString prints the same fields
 * under the label "Scored".
 */
package app.intelligence

data class ScoredPoi(
    val poi: PointOfInterest,
    val distanceMeters: Double,
    val probability: Double,
    val categorySimilarity: Double,
    val ocrMatch: Double,
    val features: Map<String, Double>,
) {
    override fun toString(): String =
        "Scored(poi=$poi, distanceMeters=$distanceMeters, probability=$probability, " +
            "categorySimilarity=$categorySimilarity, ocrMatch=$ocrMatch, features=$features)"
}
