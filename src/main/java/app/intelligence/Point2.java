/*
 * Two-dimensional point with value-based equality, hashing and a readable toString.
 */
package app.intelligence;

public final class Point2 {
    public final double xCoord;
    public final double yCoord;

    public Point2(double d, double d2) {
        this.xCoord = d;
        this.yCoord = d2;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Point2)) {
            return false;
        }
        Point2 point2 = (Point2) other;
        // Double.compare treats NaN as equal to NaN and tells 0.0 from -0.0, unlike ==.
        if (Double.compare(this.xCoord, point2.xCoord) != 0) {
            return false;
        }
        return Double.compare(this.yCoord, point2.yCoord) == 0;
    }

    @Override
    public final int hashCode() {
        // 31 times the x hash plus the y hash; equal points by Double.compare hash equally.
        return Double.hashCode(this.yCoord) + (Double.hashCode(this.xCoord) * 31);
    }

    @Override
    public final String toString() {
        return "Point(x=" + this.xCoord + ", y=" + this.yCoord + ")";
    }
}
