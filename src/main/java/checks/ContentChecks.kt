package checks

/**
 * Message text that the app sends or keeps as sent (an outbox entry's accepted voice text): not
 * blank, at most 32,768 characters and without NUL, the rule MessageCommand applies to its text.
 */
fun String.requireContent(): String {
    require(isNotBlank() && length <= 32768 && '\u0000' !in this) { "Invalid message text" }
    return this
}
