package groups

import app.model2.GroupState
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * The tool calls of an assistant message (MessageExtractor kind 0): a part typed `tool-<name>` or
 * `dynamic-tool` (the v1 UI message stream's tool parts) becomes one [GroupState].
 */
object GroupParser {
    /** The tool call [part] holds, or null for a part that is not a tool call with an id. */
    fun parse(part: JsonElement): GroupState? {
        val obj = part as? JsonObject ?: return null
        val type = string(obj, "type") ?: return null
        val name = when {
            type == "dynamic-tool" -> string(obj, "toolName") ?: return null
            type.startsWith("tool-") -> type.removePrefix("tool-")
            else -> return null
        }
        val id = string(obj, "toolCallId") ?: return null
        return GroupState(id, name, string(obj, "state"), obj["input"], obj["output"], string(obj, "errorText"))
    }

    /** One entry per call id, in first-seen order, each holding the call's latest part. */
    fun merge(calls: List<GroupState>): List<GroupState> {
        val byId = LinkedHashMap<String, GroupState>()
        for (call in calls) byId[call.id] = call
        return byId.values.toList()
    }

    private fun string(obj: JsonObject, key: String): String? = (obj[key] as? JsonPrimitive)?.contentOrNull
}
