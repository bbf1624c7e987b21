/*
 * Text block that checks its text when constructed, rejecting empty text, text over 4096
 * characters and text containing NUL. It emits a JSON object typed "text", and its toString hides
 * the text.
 */
package app.model2

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

data class TextContentBlock(val text: String) : KeyPolicy() {
    init {
        require(text.length in 1..4096
                && !text.contains('\u0000')) { "Failed requirement." }
    }
    override fun json(): JsonObject = buildJsonObject {
        put("type", "text")
        put("text", text)
    }
    override fun toString() = "Text(<redacted>)"
}
