package app.ui2

import app.model2.MentionHelper

/**
 * A composer draft as the first commit's mention callers read it (ActionTask kind 2 puts a picked
 * name in, LambdaDispatcher kind 15 follows the query as the draft changes), through [MentionHelper].
 */
class DraftParser(val text: String) {
    /** The `@query` typed at the end of the draft, without its `@`; null when the draft ends in none. */
    val mentionQuery: String?
        get() = MentionHelper.extractMentionQuery(text)

    /** The draft with `@name ` in place of the query typed at its end (added after the draft when none is). */
    fun replaceMention(name: String): String = MentionHelper.replaceMention(text, name)
}
