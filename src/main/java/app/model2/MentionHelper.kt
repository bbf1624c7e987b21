/*
 * Edits and inspects chat drafts for @mentions. insertMention and replaceMention add a name after
 * the draft or over a trailing @query, and each calls the other when its own case does not apply.
 * Lines starting with ">" count as commands, and group mentions (@impo, @eno) on those lines are
 * ignored.
 */
package app.model2

import java.util.regex.Pattern

object MentionHelper {
    /** `@impo` or `@eno` as a mention-start token (line start / whitespace / common punctuation). */
    private val groupMentionPattern = Regex(
        """(?iu)(?:^|[^\p{L}\p{N}_@]|\p{IsHan})@(?:impo|eno)(?![\p{IsLatin}\p{N}_@-])""",
    )

    /** The `@query` run at the end of the text. */
    private val trailingMentionPattern = Regex(
        """(?:^|[^\p{L}\p{N}_@]|\p{IsHan})@([^\s@]*)$""",
    )

    fun insertMention(draft: String, name: String): String {
        val line = draft.substringAfterLast('\n')
        val hadGroup = hasGroupMention(draft)
        val activeQuery = extractMentionQuery(line)
        val editingGroup = activeQuery.equals("impo", ignoreCase = true) ||
            activeQuery.equals("eno", ignoreCase = true)
        val lineIsCommand = line.startsWith(">")

        // A draft that already has a group mention gets no name; if @impo or @eno is still being
        // typed, only a space is appended.
        if (hadGroup) {
            if (lineIsCommand) return draft
            if (editingGroup) return "$draft "
            return draft
        }
        if (lineIsCommand) return "$draft\n@$name "

        // With an empty query right after `@`, replace it in place when that yields a group mention.
        val q = activeQuery
        // Example: "hi @" with name "impo" becomes "hi @impo " through replaceMention, which drops
        // 0 + 1 characters, the "@".
        if (q == "") {
            val replaced = replaceMention(draft, name)
            if (hasGroupMention(replaced)) return replaced
        }

        val gap = if (draft.isNotEmpty() && !draft.last().isWhitespace()) " " else ""
        return "$draft$gap@$name "
    }

    fun replaceMention(draft: String, name: String): String {
        val query = extractMentionQuery(draft) ?: return insertMention(draft, name)
        return "${draft.dropLast(query.length + 1)}@$name "
    }

    fun containsMention(draft: String, name: String): Boolean {
        val pattern = Pattern.compile("(?:^|[^\\p{L}\\p{N}_@]|\\p{IsHan})@" + Pattern.quote(name) + "(?![\\p{L}\\p{N}_@-])")
        return pattern.matcher(draft).find()
    }

    fun hasGroupMention(text: String): Boolean =
        text.lineSequence().filterNot { it.startsWith(">") }.any { groupMentionPattern.containsMatchIn(it) }

    /**
     * Returns the text after a trailing @, "" when the draft ends in @, or null when there is
     * none.
     */
    fun extractMentionQuery(draft: String): String? = trailingMentionPattern.find(draft)?.groupValues?.get(1)
}
