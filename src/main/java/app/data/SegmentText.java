/*
 * Immutable text for one segment index, plus a flag for whether it is final. All three fields take
 * part in equality and hashing.
 */
package app.data;

public final class SegmentText {
    public final int segmentIndex;
    public final String text;
    public final boolean isFinal;

    public SegmentText(int segmentIndex, String text, boolean isFinal) {
        this.segmentIndex = segmentIndex;
        this.text = text;
        this.isFinal = isFinal;
    }

    public final boolean equals(Object object) {
        if (this != object) {
            if (object instanceof SegmentText) {
                SegmentText record = (SegmentText) object;
                // text must not be null, because equals and hashCode call methods on it directly.
                return this.segmentIndex == record.segmentIndex && this.text.equals(record.text) && this.isFinal == record.isFinal;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    public final int hashCode() {
        // For seg=1, text "a" (hash 97) and final=true: (31+97)*31 = 3968, plus
        // Boolean.hashCode(true) = 1231, gives 5199.
        int result = (Integer.hashCode(this.segmentIndex) * 31 + this.text.hashCode()) * 31;
        return Boolean.hashCode(this.isFinal) + result;
    }

    public final String toString() {
        return new StringBuilder("SegmentText(seg=")
                .append(this.segmentIndex).append(", text=").append(this.text).append(", final=").append(this.isFinal).append(")").toString();
    }
}
