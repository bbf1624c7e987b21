package app.intelligence;

public final class ThresholdConfig {
    public final Double limit;
    public double threshold;
    public String label;
    public Double weight;

    // Set bits in i select the default value of the matching parameter.
    public ThresholdConfig(double threshold, Double limit, int i) {
        // Bit 0 defaults threshold to 0.0 and bit 1 defaults limit to null. Label and weight
        // always start as null.
        double resolvedThreshold = (i & 1) != 0 ? 0.0 : threshold;
        Double resolvedLimit = (i & 2) != 0 ? null : limit;
        this.threshold = resolvedThreshold;
        this.limit = resolvedLimit;
        this.label = null;
        this.weight = null;
    }
}
