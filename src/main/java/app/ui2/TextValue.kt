/*
 * Wraps a single string and prints it as Text(value=…).
 */
package app.ui2

internal data class TextValue(val value: String) {
    override fun toString(): String = "Text(value=$value)"
}
