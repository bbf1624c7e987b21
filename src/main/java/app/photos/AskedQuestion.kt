/*
 * Immutable record of one question about the photos, with its answer, status, working flag,
 * failure text and matched photos.
 */
package app.photos

internal data class AskedQuestion(
    val question: String, val answer: String = "", val status: String? = null,
    val working: Boolean = true, val failed: String? = null,
    val photos: List<Match> = emptyList()
) {
    override fun toString() =
        "Asked(question=$question, answer=$answer, status=$status, working=$working, failed=$failed, photos=$photos)"
}
