/*
 * Pairs a serializer accessor with a 2D orientation test.
 */
package app.intelligence;

import kotlinx.serialization.KSerializer;

public final class GeometryUtil {
    public final KSerializer serializer() {
        return FacePointsSerializer.INSTANCE;
    }

    // 2D cross product of (target - origin) and direction.
    public static double crossProduct(Point2 origin, Point2 direction, Point2 target) {
        // Zero means the target lies on the line. For example, origin (0,0), direction (1,0) and
        // target (0,1) give -1.
        return ((target.xCoord - origin.xCoord) * direction.yCoord) - ((target.yCoord - origin.yCoord) * direction.xCoord);
    }
}
