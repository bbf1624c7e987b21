/*
 * Holds start and end integer offsets. length is end minus start, so 3 to 7 gives 4.
 */
package app.intelligence;

public final class SpanRange {
    public final int end;
    public final int start;

    public SpanRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public final int length() {
        return this.end - this.start;
    }
}
