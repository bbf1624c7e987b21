/*
 * An action that carries a code. Equality and hashCode depend on the code alone.
 */
package app.model2

class OpenCodeAction(val code: String) : Tagged2 {
    override fun equals(other: Any?): Boolean = other is OpenCodeAction && code == other.code
    override fun hashCode(): Int = code.hashCode()
    override fun toString(): String = "Open(code=$code)"
}
