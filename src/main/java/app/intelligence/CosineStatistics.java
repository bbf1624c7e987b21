/*
 * Mutable holder for the maximum, mean, minimum and deviation of a set of cosine values, with
 * value-based equality, hash and text.
 */
package app.intelligence;

import datahelpers.DataClassHelpers;

public final class CosineStatistics {
    public double deviation;
    public double max;
    public double mean;
    public double min;

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CosineStatistics)) {
            return false;
        }
        CosineStatistics cosineStatistics = (CosineStatistics) obj;
        // Double.compare treats NaN as equal to NaN and tells 0.0 from -0.0, unlike ==. It matches
        // Double.hashCode, so equal objects hash alike.
        if (Double.compare(this.max, cosineStatistics.max) != 0) {
            return false;
        }
        if (Double.compare(this.mean, cosineStatistics.mean) != 0) {
            return false;
        }
        if (Double.compare(this.min, cosineStatistics.min) != 0) {
            return false;
        }
        if (Double.compare(this.deviation, cosineStatistics.deviation) == 0) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // Folds max, then mean, then min, then deviation with multiplier 31. This is the same
        // order in which equals checks them.
        return Double.hashCode(this.deviation) + DataClassHelpers.hashDouble(this.min, DataClassHelpers.hashDouble(this.mean, Double.hashCode(this.max) * 31, 31), 31);
    }

    public final String toString() {
        double max = this.max;
        double mean = this.mean;
        double min = this.min;
        double deviation = this.deviation;
        StringBuilder sb = new StringBuilder("CosineStatistics(max=");
        sb.append(max);
        sb.append(", mean=");
        sb.append(mean);
        DataClassHelpers.appendDouble(sb, ", min=", min, ", deviation=");
        sb.append(deviation);
        sb.append(")");
        return sb.toString();
    }
}
