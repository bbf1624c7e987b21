/*
 * Place choice result: optional chosen POI, ranked candidates, and none-probability with its
 * features.
 */
package app.intelligence

data class PlaceDecision(
    val chosen: ScoredPoi?,
    val method: String,
    val noneProbability: Double,
    val ranked: List<ScoredPoi>,
    val noneFeatures: HashMap<String, Double>,
)
