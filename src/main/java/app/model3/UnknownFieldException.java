/*
 * Serialization error whose message is built from the index of an unknown field.
 */
package app.model3;

import util.Strings;

public final class UnknownFieldException extends SerializationError {
    public UnknownFieldException(int index) {
        super(Strings.concat("An unknown field for index ", index));
    }
}
