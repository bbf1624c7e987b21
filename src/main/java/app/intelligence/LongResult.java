/*
 * Outcome variant carrying a single long, the valued counterpart of EmptyResult.
 */
package app.intelligence;

public final class LongResult extends Outcome {
    public final long value;

    public LongResult(long j) {
        this.value = j;
    }
}
