/*
 * Immutable pair of a median and a scale, with value equality and a matching hash.
 */
package app.intelligence;

public final class RobustStatistics {

    public final double median;

    public final double scale;

    public RobustStatistics(double median, double scale) {
        this.median = median;
        this.scale = scale;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RobustStatistics)) return false;
        RobustStatistics other = (RobustStatistics) o;
        // Double.compare makes NaN statistics equal to each other and distinguishes 0.0 from -0.0,
        // so a scale of -0.0 does not equal one of 0.0.
        if (Double.compare(median, other.median) != 0) return false;
        if (Double.compare(scale, other.scale) != 0) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = Double.hashCode(median);
        result = 31 * result + Double.hashCode(scale);
        return result;
    }

    @Override
    public String toString() {
        return "RobustStatistics(median=" + median + ", scale=" + scale + ")";
    }
}
