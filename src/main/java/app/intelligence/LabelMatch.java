/*
 * Pairs a probability with a dish flag and compares both fields for equality.
 */
package app.intelligence;

public final class LabelMatch {
    public final double probability;
    public final boolean dish;

    public LabelMatch(double probability, boolean dish) {
        this.probability = probability;
        this.dish = dish;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LabelMatch)) {
            return false;
        }
        LabelMatch other = (LabelMatch) o;
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0. This
        // matches Double.hashCode, so equal objects hash alike.
        if (Double.compare(this.probability, other.probability) != 0) {
            return false;
        }
        return this.dish == other.dish;
    }

    @Override
    public int hashCode() {
        int result = Double.hashCode(this.probability);
        return result * 31 + Boolean.hashCode(this.dish);
    }

    @Override
    public String toString() {
        return "LabelMatch(probability=" + this.probability + ", dish=" + this.dish + ')';
    }
}
