/*
 * Checked exception that carries only a message describing bad input.
 */
package app.intelligence;

public final class InvalidInputException extends Exception {

    public InvalidInputException(String str) {
        super(str);
    }
}
