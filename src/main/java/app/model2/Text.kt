package app.model2

/**
 * Carries markdown as a message block (Session). Data class equality compares the markdown string.
 */
data class Text(val markdown: String) : Session
