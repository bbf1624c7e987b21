/*
 * Checked exception with no fields, message or constructors of its own.
 */
package app.core;

public final class SessionException extends Exception {}
