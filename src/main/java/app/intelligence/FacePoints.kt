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
    val rightMouth: NormalizedPoint) {
    companion object {
        /**
         * The z component of axis x (point - origin): which side of the line through origin along
         * axis the point lies on, and how far, scaled by the axis length. ImageAnalyzer orders the
         * eyes and the mouth corners by it against the eye-centre-to-mouth axis.
         */
        fun crossProduct(origin: Point2, axis: Point2, point: Point2): Double =
            axis.xCoord * (point.yCoord - origin.yCoord) - axis.yCoord * (point.xCoord - origin.xCoord)
    }
}
