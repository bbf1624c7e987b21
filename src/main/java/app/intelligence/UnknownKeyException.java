/*
 * IntelligenceException carrying only a caller-supplied message about an unknown key.
 */
package app.intelligence;

public final class UnknownKeyException extends IntelligenceException {

    public UnknownKeyException(String str) {
        super(str);
    }
}
