package app.intelligence

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Stored relevance model: four learned lists, intercept, threshold, the
 * recipe and the model identity. All elements are required.
 */
@Serializable
@SerialName("com.cyvidex.intelligence.ImageRelevanceModel.File")
data class ImageRelevanceModel(
    val features: List<String>,
    val weights: List<Double>,
    val mean: List<Double>,
    val deviation: List<Double>,
    val intercept: Double,
    val threshold: Double,
    val recipe: String,
    @SerialName("model_identity")
    var modelIdentity: String
)
