/*
 * Value object pairing an int index with a long offset. equals compares both fields, hashCode
 * combines them, and toString prints both.
 */
package app.ui2;

public final class RewindAudioPoint {
    public final long offset;

    public final int index;

    public RewindAudioPoint(int i, long l) {
        this.index = i;
        this.offset = l;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RewindAudioPoint)) return false;
        RewindAudioPoint point = (RewindAudioPoint) other;
        if (this.index != point.index) return false;
        return this.offset == point.offset;
    }

    @Override
    public final int hashCode() {
        int i = Integer.hashCode(this.index);
        i = i * 31;
        // Combines the two hashes as 31 times the index hash plus the offset hash; for index 2 and
        // offset 5 this gives 31*2 + 5 = 67.
        return Long.hashCode(this.offset) + i;
    }

    @Override
    public final String toString() {
        return "RewindAudioPoint(index=" + this.index + ", offset=" + this.offset + ")";
    }
}
