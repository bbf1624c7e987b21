/*
 * Checked exception that wraps a message together with its underlying cause.
 */
package app.rewind;

public final class DataSyncException extends Exception {
    public DataSyncException(String message, Throwable cause) {
        super(message, cause);
    }
}
