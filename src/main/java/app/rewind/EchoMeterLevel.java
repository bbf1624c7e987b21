/*
 * Immutable value that pairs a meter level with a speech flag and compares by both. The
 * no-argument form gives level 0.0 and speech false.
 */
package app.rewind;

public final class EchoMeterLevel {
    public final float level;
    public final boolean speech;

    public EchoMeterLevel() {
        this(0.0f, false);
    }

    public EchoMeterLevel(float level, boolean speech) {
        this.level = level;
        this.speech = speech;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EchoMeterLevel)) {
            return false;
        }
        EchoMeterLevel that = (EchoMeterLevel) other;
        // Float.compare treats NaN as equal to NaN and 0.0f as unequal to -0.0f, unlike ==.
        if (Float.compare(this.level, that.level) != 0) {
            return false;
        }
        return this.speech == that.speech;
    }

    @Override
    public final int hashCode() {
        // Example: level 0.0f with speech false gives 0 * 31 + 1237 = 1237, and with speech true
        // it gives 1231.
        return Boolean.hashCode(this.speech) + (Float.hashCode(this.level) * 31);
    }

    @Override
    public final String toString() {
        return "EchoMeter(level=" + this.level + ", speech=" + this.speech + ")";
    }
}
