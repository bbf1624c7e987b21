/*
 * Serializable detected face: normalized box, quality, roll, yaw and optional points.
 */
package app.intelligence

import kotlinx.serialization.Serializable

@Serializable
data class DetectedFace(
    val box: NormalizedRect,
    val quality: Double,
    val roll: Double,
    val yaw: Double,
    val points: FacePoints? = null,
)
