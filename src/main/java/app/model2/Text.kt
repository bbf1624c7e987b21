package app.model2

/**
 * Carries markdown as a TimeMatch. Data class equality compares the markdown string.
 */
data class Text(val markdown: String) : TimeMatch
