/*
 * Splits message text into a list of Markdown and Widget blocks, and turns fenced blocks tagged
 * impo-widget into parsed widgets. Lines outside those fences collect in a pending list. That list
 * is flushed as one Markdown block when a widget fence starts and again at the end. Other fenced
 * blocks, fences included, stay inside the Markdown text.
 */
package app.model2

import app.intelligence.JsonCodec

object WidgetBlockParser {
    /**
     * Group 1 is a run of three or more backticks or tildes after up to three spaces, and group 2
     * is the info word; for example, "```impo-widget" yields "```" and "impo-widget".
     */
    val FENCE_PATTERN = Regex("^ {0,3}(`{3,}|~{3,})[ \\t]*([^`\\s]*)")

    fun parseBlocks(text: String): List<Any> {
        // Without the tag anywhere in the text, the whole text becomes one Markdown block, or no
        // block if it is blank.
        if (!text.contains("impo-widget", ignoreCase = true)) {
            return if (text.isBlank()) emptyList() else listOf(Markdown(text))
        }

        val blocks = mutableListOf<Any>()
        val pending = mutableListOf<String>()
        // Text that ends in a newline leaves a trailing empty line here, which flushTextBlock
        // later trims away.
        val lines = text.split('\n')
        var index = 0
        while (index < lines.size) {
            val line = lines[index]
            val opening = FENCE_PATTERN.find(line)
            if (opening == null) {
                pending.add(line)
                index += 1
                continue
            }

            val fence = opening.groupValues[1]
            // A closing fence consists only of the opening fence character, at least as long
            // as the opening fence and indented by no more than three characters.
            var closing = index + 1
            while (closing < lines.size) {
                val candidate = lines[closing]
                val trimmed = candidate.trim()
                if (trimmed.isNotEmpty() &&
                    trimmed.all { it == fence.first() } &&
                    trimmed.length >= fence.length &&
                    candidate.length - candidate.trimStart().length <= 3
                ) {
                    break
                }
                closing += 1
            }
            val language = opening.groupValues[2]
            if (language.equals("impo-widget", ignoreCase = true)) {
                flushTextBlock(pending, blocks)
                // An unterminated widget fence drops itself and every remaining line, because
                // closing equals lines.size and index then moves past the end.
                if (closing < lines.size) {
                    // Invalid JSON, or a widget that parseWidget rejects or returns as null, is
                    // skipped without adding a block.
                    runCatching {
                        WidgetJsonParser.parseWidget(
                            JsonCodec.json.parseToJsonElement(
                                lines.subList(index + 1, closing).joinToString("\n"),
                            ),
                        )
                    }.getOrNull()?.let { widget ->
                        blocks += Widget(widget)
                    }
                }
            } else {
                // minOf keeps an unclosed ordinary fence from reading past the end, so its lines
                // through the end go into pending.
                pending.addAll(lines.subList(index, minOf(closing + 1, lines.size)))
            }
            index = closing + 1
        }

        flushTextBlock(pending, blocks)
        return blocks
    }

    fun flushTextBlock(buffer: MutableList<String>, output: MutableList<Any>) {
        // A buffer of only blank lines produces no block, but it is still cleared.
        if (buffer.isNotEmpty() && buffer.any { it.isNotBlank() }) {
            output += Markdown(buffer.joinToString("\n").trimEnd('\n'))
        }
        buffer.clear()
    }
}
