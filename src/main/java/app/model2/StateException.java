/*
 * A checked exception that carries only a message.
 */
package app.model2;

public final class StateException extends Exception {
    public StateException(String str) {
        super(str);
    }
}
