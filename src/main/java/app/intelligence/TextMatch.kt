/*
 * Pairs a text snippet with a score. hashCode mixes both fields, as 31 × score hash + snippet
 * hash, so it stays consistent with the generated equals.
 */
package app.intelligence

data class TextMatch(val snippet: String, val score: Double) {
    override fun hashCode(): Int = score.hashCode() * 31 + snippet.hashCode()

    override fun toString(): String = "TextMatch(score=$score, snippet=$snippet)"
}
