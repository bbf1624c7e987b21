/*
 * Empty interface; LiveSession implements it as one kind of session.
 */
package app.model2;

public interface Session {
}
