package app.intelligence

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A box given as fractions of the image size: x and y are the top-left corner, width and height
 * the extent. All four are required when decoding.
 */
@Serializable
@SerialName("com.cyvidex.intelligence.NormalizedRect")
data class NormalizedRect(
    val x: Double,
    val y: Double,
    val width: Double,
    val height: Double,
) {
    /** The left edge, as ImageAnalyzer names x. */
    val left: Double get() = x

    /** The top edge, as ImageAnalyzer names y. */
    val top: Double get() = y
}
