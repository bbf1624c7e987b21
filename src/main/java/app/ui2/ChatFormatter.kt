package app.ui2

/**
 * Helpers the Rewind transcript screens call by this name. (Other screens call more members of
 * the same name; each is added with the screen that needs it.)
 */
object ChatFormatter {
    /**
     * The index of the paragraph whose span holds the moment [targetId] (ms into the recording, as
     * the transcript route's `at` gives it), or null when no paragraph holds it.
     */
    internal fun indexForId(targetId: Long, items: List<RewindParagraphSpan>): Int? =
        items.indexOfFirst { targetId >= it.start && targetId < it.end }.takeIf { it >= 0 }
}
