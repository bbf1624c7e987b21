package app.intelligence

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 음식 분류기의 dish head 파일 모델.
 */
@Serializable
@SerialName("com.cyvidex.intelligence.FoodClassifier.DishHeadFile")
data class DishHeadFile(
    val conceptIDs: List<String>,
    val headBias: List<Float>,
    val headMean: List<Float>,
    val headDeviation: List<Float>,
    val frameMean: List<Float>,
    val frameDeviation: List<Float>,
    val regionMean: List<Float>,
    val regionDeviation: List<Float>,
    val maximumLabels: Int,
    val recipe: String,
    val nodes: List<Node>? = null,
)
