/*
 * Serializable step record; normalizeWhitespace trims and collapses whitespace runs, turning "  a
 * \n b " into "a b".
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class StreamStep(
    val id: String,
    val kind: String,
    val title: String,
    val status: String,
    val detail: String? = null,
    val result: String? = null
) {
    companion object {
        fun normalizeWhitespace(value: String): String = value.trim().replace(Regex("\\s+"), " ")
    }
}
