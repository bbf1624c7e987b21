/*
 * Checked exception that adds no message, fields or constructors of its own.
 */
package app.model2;

public final class RequestException extends Exception {
}
