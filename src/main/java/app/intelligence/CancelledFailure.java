/*
 * Model exception for cancellation, with one shared CANCELLED instance whose message is Cancelled.
 */
package app.intelligence;

public final class CancelledFailure extends ModelException {
    public static final CancelledFailure CANCELLED = new CancelledFailure("Cancelled");

    public CancelledFailure(String message) {
        super(message);
    }
}
