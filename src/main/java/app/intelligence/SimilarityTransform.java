/*
 * A rotation, uniform scale and translation that maps x' = a x - b y + tx and y' = b x + a y + ty,
 * where a is cosComponent and b is sinComponent. magnitude gives the scale, mapInverse undoes the
 * map, and equality compares the four numbers exactly.
 */
package app.intelligence;

public final class SimilarityTransform {
    public final double cosComponent;
    public final double sinComponent;
    public final double tx;
    public final double ty;

    public SimilarityTransform(double cosComponent, double sinComponent, double tx, double ty) {
        this.cosComponent = cosComponent;
        this.sinComponent = sinComponent;
        this.tx = tx;
        this.ty = ty;
    }

    /**
     * sqrt(a² + b²) is the scale factor. For example, a = 0.6 and b = 0.8 give 1.0.
     */
    public final double magnitude() {
        double a = this.cosComponent;
        double b = this.sinComponent;
        return Math.sqrt(b * b + a * a);
    }

    /**
     * Subtracts the translation, rotates back by the transpose, and divides by a² + b². For
     * example, with a = 2, b = 0 and tx = 10, x = 14 maps to 4 * 2 / 4 = 2.
     */
    public final Point2 mapInverse(double x, double y) {
        double a = this.cosComponent;
        double b = this.sinComponent;
        double determinant = b * b + a * a;
        double dx = x - this.tx;
        double dy = y - this.ty;
        double inverseX = (a * dx + b * dy) / determinant;
        double inverseY = (-b * dx + a * dy) / determinant;
        return new Point2(inverseX, inverseY);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SimilarityTransform)) {
            return false;
        }
        SimilarityTransform other = (SimilarityTransform) o;
        if (Double.compare(this.cosComponent, other.cosComponent) != 0) {
            return false;
        }
        if (Double.compare(this.sinComponent, other.sinComponent) != 0) {
            return false;
        }
        if (Double.compare(this.tx, other.tx) != 0) {
            return false;
        }
        return Double.compare(this.ty, other.ty) == 0;
    }

    @Override
    public int hashCode() {
        int result = Double.hashCode(this.cosComponent);
        result = result * 31 + Double.hashCode(this.sinComponent);
        result = result * 31 + Double.hashCode(this.tx);
        return result * 31 + Double.hashCode(this.ty);
    }

    @Override
    public String toString() {
        // Prints the label Similarity rather than the class name.
        return "Similarity(a=" + this.cosComponent + ", b=" + this.sinComponent + ", tx=" + this.tx + ", ty=" + this.ty + ')';
    }
}
