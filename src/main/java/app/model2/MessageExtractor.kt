package app.model2

import dishes.DishParser
import groups.GroupParser
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import parsing.PartElementParser

/**
 * kind picks what is extracted: 0–5 and 7–12 do the same six things, and 6 or any value above 12
 * gives the rendered text.
 */
class MessageExtractor(val message: ConversationMessage, private val kind: Int) : Function0<Any?> {
    override operator fun invoke(): Any? = when (kind) {
        0 -> groups()
        1 -> dishes()
        2 -> instantFiles()
        // Returns what PartParser gives for the first part it accepts, or null when it accepts
        // none.
        3 -> message.parts.firstNotNullOfOrNull { PartParser.parse(it) }
        4 -> message.parts.firstNotNullOfOrNull { PartElementParser.parse(it) }
        // Only assistant messages carry widget blocks; any other role gives an empty list, not
        // null.
        5 -> if (message.role == "assistant") WidgetBlockParser.parseBlocks(message.text) else emptyList<Any>()
        6 -> renderedText()
        7 -> groups()
        8 -> dishes()
        9 -> instantFiles()
        10 -> message.parts.firstNotNullOfOrNull { PartParser.parse(it) }
        11 -> message.parts.firstNotNullOfOrNull { PartElementParser.parse(it) }
        12 -> if (message.role == "assistant") WidgetBlockParser.parseBlocks(message.text) else emptyList<Any>()
        else -> renderedText()
    }

    /**
     * Non-assistant messages give an empty list rather than null, so callers can treat the result
     * as a list.
     */
    private fun groups(): Any? =
        if (message.role == "assistant") GroupParser.merge(message.parts.mapNotNull { GroupParser.parse(it) }) else emptyList<GroupState>()

    // Parsed dishes, keeping only the first one for each id.
    private fun dishes(): Any? =
        if (message.role == "assistant") message.parts.mapNotNull { DishParser.parse(it) }.distinctBy { it.id } else emptyList<ScoredDish>()

    // Parts of type "data-instant-file", keeping only the first one for each id.
    private fun instantFiles(): Any? =
        message.parts.mapNotNull { part ->
            val obj = part as? JsonObject
            if (obj != null) {
                val type = (obj["type"] as? JsonPrimitive)?.contentOrNull
                // Parts that are not JSON objects, or whose type is missing or different, are
                // dropped.
                if (type == "data-instant-file") InstantFile.fromJson(obj["data"]) else null
            } else {
                null
            }
        }.distinctBy { it.id }

    // Assistant text carrying a widget is replaced by its rendered segments.
    private fun renderedText(): String {
        var text = message.text
        if (message.role == "assistant" && text.contains("impo-widget", true)) {
            val segments = message.rendered
            // Segments are joined with a blank line between them, so two segments "a" and "b" give
            // "a\n\nb".
            text = segments.joinToString("\n\n", transform = ::segmentText)
        }
        return text
    }

    // ComponentTransform kind 8's body (that class is not in the build yet): Markdown gives its text,
    // a widget its summary.
    private fun segmentText(part: Any?): CharSequence = when (part) {
        is Markdown -> part.text
        is Widget -> part.widget.summary
        else -> throw NoWhenBranchMatchedException()
    }

    /** The lazily kept parts of a [ConversationMessage], each one kind of this extractor. */
    companion object {
        fun toolCalls(message: ConversationMessage) = MessageExtractor(message, 0)() as List<*>
        fun citations(message: ConversationMessage) = MessageExtractor(message, 1)() as List<*>
        fun attachments(message: ConversationMessage) = MessageExtractor(message, 2)() as List<InstantFile>
        fun suggestions(message: ConversationMessage) = MessageExtractor(message, 3)()
        fun actions(message: ConversationMessage) = MessageExtractor(message, 4)()
        fun rendered(message: ConversationMessage) = MessageExtractor(message, 5)() as List<*>
        fun markdown(message: ConversationMessage) = MessageExtractor(message, 6)() as String
    }
}
