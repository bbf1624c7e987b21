/*
 * One shared regex that matches each run of one or more whitespace characters.
 */
package app.model2;

import kotlin.text.Regex;

public abstract class WhitespacePattern {
    public static final Regex whitespace = new Regex("\\s+");
}
