/*
 * Audio event holding one sample position, compared and hashed by that long value alone.
 */
package app.rewind;

import app.model2.StringUtils;

public final class SampleEnd implements app.rewind.AudioEvent {
    public final long sample;

    public SampleEnd(long sample) {
        this.sample = sample;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SampleEnd)) {
            return false;
        }
        SampleEnd that = (SampleEnd) other;
        return this.sample == that.sample;
    }

    @Override
    public final int hashCode() {
        // Long.hashCode folds the high 32 bits into the low ones; sample 5 hashes to 5, and equal
        // samples always hash alike.
        return Long.hashCode(this.sample);
    }

    @Override
    public final String toString() {
        return StringUtils.concat(this.sample, "End(sample=", ")");
    }
}
