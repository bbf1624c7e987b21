/*
 * Scales a pixel point into a NormalizedPoint by dividing by width and height.
 */
package app.intelligence

internal class PointScaler(private val width: Int, private val height: Int) : (Point2) -> NormalizedPoint {
    override operator fun invoke(p: Point2): NormalizedPoint = NormalizedPoint(p.xCoord / width, p.yCoord / height)
}
