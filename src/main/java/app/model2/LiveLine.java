/*
 * A line of live text paired with a flag for whether a person sent it, with value equality.
 */
package app.model2;

public final class LiveLine {
    public final boolean fromPerson;
    public final String text;

    public LiveLine(boolean z, String str) {
        this.fromPerson = z;
        this.text = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LiveLine)) {
            return false;
        }
        LiveLine liveLine = (LiveLine) obj;
        // equals and hashCode both call methods on text, so a null text throws
        // NullPointerException.
        return this.fromPerson == liveLine.fromPerson && this.text.equals(liveLine.text);
    }

    @Override
    public final int hashCode() {
        // The hash is text.hashCode() + 31·Boolean.hashCode(fromPerson).
        return this.text.hashCode() + (Boolean.hashCode(this.fromPerson) * 31);
    }

    @Override
    public final String toString() {
        return "LiveLine(fromPerson=" + this.fromPerson + ", text=" + this.text + ")";
    }
}
