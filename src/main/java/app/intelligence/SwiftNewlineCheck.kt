/*
 * Returns true only when the whole string is exactly one of eight listed newline sequences,
 * including "\r\n".
 */
package app.intelligence

fun swiftIsNewline(value: String): Boolean =
        when (value) {
            "\n", "\u000b", "\u000c", "\r", "\r\n", "\u0085", "\u2028", "\u2029" -> true
            else -> false
        }

val SwiftNewlineCheck : (String) -> Boolean =
        ::swiftIsNewline
