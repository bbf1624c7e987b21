/*
 * Serializable number with optional label; toString prints it as Point.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class Point2(
    val value: Double,
    val label: String? = null,
) {
    override fun toString(): String = "Point(value=$value, label=$label)"
}
