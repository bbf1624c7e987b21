/*
 * Holds a message queued for one account and sends it later. A message with a taskId is posted to
 * that task's messages path. Otherwise it goes through the client's sendMessage. Both routes run
 * only after the signed-in account is checked against the queued one.
 */
package app.model2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable

@Serializable
internal data class PendingMessage(
    val accountId: String,
    val command: MessageCommand,
    val taskId: String? = null,
    val deviceId: String? = null
) {
    /**
     * accountId must be non-blank, and at most one of taskId and deviceId may be set.
     */
    init {
        require(!accountId.isBlank())
        require(taskId == null || deviceId == null)
    }

    suspend fun dispatch(
        client: ApiClient2,
        howAgentDispatched: AudienceType?,
        mentionTarget: GadgetMentionTarget?
    ): Message {
        // The lambda throws SignedInAccountChangedException itself, so an account mismatch raises
        // that exception instead of IllegalArgumentException.
        require(client.currentAccountId() == accountId) { throw SignedInAccountChangedException() }
        // With a taskId, the command is JSON-encoded and posted on the IO dispatcher. Without one,
        // sendMessage receives deviceId and both routing hints.
        return taskId?.let { id ->
            client.validateTaskId(id)
            val path = listOf("tasks", id, "messages")
            val body = JsonHolder2.json.encodeToJsonElement(MessageCommand.serializer(), command)
            withContext(Dispatchers.IO) { client.postJson(path, body) }
        } ?: client.sendMessage(
            command, deviceId, howAgentDispatched, mentionTarget
        )
    }
}
