package app.intelligence

import kotlinx.serialization.Serializable

/**
 * Five facial landmarks, each given as a normalized point.
 */
@Serializable
data class FacePoints(
    val leftEye: NormalizedPoint,
    val rightEye: NormalizedPoint,
    val nose: NormalizedPoint,
    val leftMouth: NormalizedPoint,
    val rightMouth: NormalizedPoint)
