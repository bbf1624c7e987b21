/*
 * Serializable record of one recognized text line with its confidence and normalized box.
 */
package app.intelligence

import kotlinx.serialization.Serializable

@Serializable
data class RecognizedLine(
    val text: String,
    val confidence: Double,
    val box: NormalizedRect,
) {
    companion object
}
