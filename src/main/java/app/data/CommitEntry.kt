/*
 * Session event for a committed segment's text and millisecond span, typed "commit".
 */
package app.data

data class CommitEntry(
    val seg: Int,
    val text: String,
    val startMs: Long,
    val endMs: Long
) : SessionEvent() {
    override fun type(): String = "commit"

    override fun toString(): String = "Commit(seg=$seg, text=$text, startMs=$startMs, endMs=$endMs)"
}
