package app.intelligence

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Node of the dish head file: a required `id` and an optional `blocked` flag that is only
 * written when present.
 */
@Serializable
@SerialName("com.cyvidex.intelligence.FoodClassifier.DishHeadFile.Node")
data class Node(
    val id: String,
    val blocked: Boolean? = null,
)
