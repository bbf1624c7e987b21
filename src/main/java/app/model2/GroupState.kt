package app.model2

import kotlinx.serialization.json.JsonElement

/** One tool call of an assistant message (groups.GroupParser): its id, tool, state, input and result. */
data class GroupState(
    val id: String,
    val name: String,
    val state: String?,
    val input: JsonElement?,
    val output: JsonElement?,
    val error: String?,
)
