/*
 * Immutable line of text tagged with a fromPerson flag, with equality and hashing over both
 * fields.
 */
package app.model2;

public final class Line {
    public final boolean fromPerson;
    public final String text;

    public Line(boolean fromPerson, String text) {
        this.fromPerson = fromPerson;
        this.text = text;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Line)) {
            return false;
        }
        Line otherLine = (Line) other;
        return this.fromPerson == otherLine.fromPerson && this.text.equals(otherLine.text);
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier mix: Boolean.hashCode gives 1231 for true and 1237 for
        // false, so a true line hashes to 1231*31 plus its text hash.
        return (Boolean.hashCode(this.fromPerson) * 31) + this.text.hashCode();
    }

    @Override
    public final String toString() {
        return "Line(fromPerson=" + this.fromPerson + ", text=" + this.text + ")";
    }
}
