package app.intelligence

/**
 * What FoodDishPredictor.predict found in one photo: whether it passed the food gate (and which
 * check passed it), the dishes and ingredients it scored, and a 0..1 score per cuisine. A fresh
 * instance is "not food" with nothing found, which is what non-food and screenshot assets keep.
 */
class FoodAnalysis {
    var isFood: Boolean = false
    var gateReason: String = ""
    var dishes: List<ScoredLabel> = emptyList()
    var ingredients: List<ScoredLabel> = emptyList()
    var cuisines: Map<String, Double> = emptyMap()
}
