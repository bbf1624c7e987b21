@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.intelligence

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * A box given as fractions of the image size: x and y are the top-left corner, width and height
 * the extent. All four are required when decoding.
 */
@Serializable(with = NormalizedRectSerializer::class)
@SerialName("com.cyvidex.intelligence.NormalizedRect")
data class NormalizedRect(
    val x: Double,
    val y: Double,
    val width: Double,
    val height: Double,
) {
    /** NormalizedRectSerializer's constructor: bits 0..3 mark x, y, width and height, all required. */
    constructor(seen: Int, x: Double, y: Double, width: Double, height: Double) : this(
        if ((seen and 15) != 15) {
            throwMissingFieldException(seen, 15, NormalizedRectSerializer.descriptor)
            throw IllegalStateException("NormalizedRect")
        } else {
            x
        },
        y, width, height,
    )

    /** The left edge, as ImageAnalyzer names x. */
    val left: Double get() = x

    /** The top edge, as ImageAnalyzer names y. */
    val top: Double get() = y
}
