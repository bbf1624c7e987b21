package assistant

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** How a phone tool ended; wrap gives the receipt body (status and result). */
enum class ToolResult(val status: String) {
    SUCCESS("succeeded");

    fun wrap(result: JsonObject): JsonObject = JsonObject(mapOf("status" to JsonPrimitive(status), "result" to result))
}
