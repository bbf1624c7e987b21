package app.intelligence

import kotlinx.serialization.Serializable

/**
 * Five facial landmarks, each given as a normalized point.
 */
@Serializable(with = FacePointsSerializer::class)
data class FacePoints(
    val leftEye: NormalizedPoint,
    val rightEye: NormalizedPoint,
    val nose: NormalizedPoint,
    val leftMouth: NormalizedPoint,
    val rightMouth: NormalizedPoint)
