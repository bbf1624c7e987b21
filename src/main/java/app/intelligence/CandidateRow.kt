package app.intelligence

/**
 * A POI candidate while PoiRanker builds its features: [distance] is the raw distance in meters,
 * [textScore] the best OCR match of its name or categories, [vectorScore] the best photo
 * similarity of its category vector.
 */
class CandidateRow(val poi: PointOfInterest, val distance: Double) {
    var textScore: Double = 0.0
    var vectorScore: Double = 0.0
    var features: HashMap<String, Double> = HashMap()
}
