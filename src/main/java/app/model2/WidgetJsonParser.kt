/*
 * Turns an optional JSON element into a GeneratedUI widget. It answers null instead of throwing
 * when the input is null, not an object, not of kind widget, undecodable, blank in surfaceId or
 * summary, or too large.
 */
package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

object WidgetJsonParser {
    fun serializer(): KSerializer<GeneratedUI> = GeneratedUiSerializer

    fun parseWidget(element: JsonElement?): GeneratedUI? = runCatching {
        if (element == null) return@runCatching null
        val json: JsonObject = element.jsonObject
        if (json["kind"]?.jsonPrimitive?.content != "widget") return@runCatching null
        val widget = GeneratedUI.codec.decodeFromJsonElement(GeneratedUI.serializer(), json)
        if (widget.surfaceId.isBlank() || widget.summary.isBlank()) return@runCatching null
        // Size is counted in UTF-8 bytes, so 100,000 two-byte characters (200,000 bytes) are
        // rejected.
        if (widget.document.toByteArray(Charsets.UTF_8).size > 192_000) return@runCatching null
        widget
    }.getOrNull()
}
