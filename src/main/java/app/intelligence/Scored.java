/*
 * Immutable probability paired with a feature map, compared on both values.
 */
package app.intelligence;

import java.util.Map;

public final class Scored {

    public final double probability;

    /**
     * Typed Object, but set only from the Map constructor argument; equals and hashCode defer to
     * the map's own content-based equality.
     */
    public final Object features;

    public Scored(double probability, Map features) {
        this.probability = probability;
        this.features = features;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            // Probability goes through Double.compare, so NaN probabilities match each other while
            // 0.0 and -0.0 do not.
            return (o instanceof Scored) && Double.compare(this.probability, ((Scored)o).probability) == 0 && this.features.equals(((Scored)o).features);
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        return this.features.hashCode() + (Double.hashCode(this.probability) * 31);
    }

    @Override
    public String toString() {
        return "Scored(probability=" + this.probability + ", features=" + this.features + ")";
    }
}
