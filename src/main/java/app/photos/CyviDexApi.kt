/*
 * Wraps the photo-life endpoints of ApiClient2. Each method builds a path list, plus a JSON body
 * or query where needed, and runs the request on Dispatchers.IO, so callers can suspend on the
 * main thread. Profile and epoch calls decode a CyviDex, and source open and replace decode an
 * OpenedSource. The question call goes through the client's message sending instead. Source ids go
 * through validatePathSegment before they are joined into a path.
 */
package app.photos

import app.model2.ApiClient2
import app.model2.JsonHolder2
import app.model2.CyviDex
import app.model2.CyviDexEvidence
import app.model2.MessageCommand
import app.model2.MessageReceipt
import app.ui2.OpenedSource
import kotlinx.serialization.builtins.serializer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class CyviDexApi(client: ApiClient2) {
    private val client = client

    suspend fun getProfile(): CyviDex {
        val path = listOf("photo-life")
        return withContext(Dispatchers.IO) { client.get(path) }
    }

    suspend fun updateEpochs(epochs: Map<String, Int>): CyviDex {
        val path = listOf("photo-life", "erase")
        val fields = LinkedHashMap<String, JsonElement>()
        // Nests the map under an epochs key, so {"a": 3} is sent as {"epochs": {"a": 3}} to
        // photo-life/erase.
        fields["epochs"] = buildJsonObject { epochs.forEach { (key, epoch) -> put(key, epoch) } }
        val body = JsonObject(fields)
        return withContext(Dispatchers.IO) { client.post(path, body) }
    }

    suspend fun setSourceEpoch(id: String, epoch: Int): CyviDex {
        ApiClient2.validatePathSegment(id)
        val path = listOf("photo-life", "sources", id)
        val query = mapOf("epoch" to epoch.toString())
        // Issues a DELETE with no body; the epoch travels only as the query parameter, for example
        // epoch=4.
        return withContext(Dispatchers.IO) { client.call("DELETE", path, null, query, CyviDex.serializer()) }
    }

    suspend fun openSource(id: String, expectedEpoch: Int, commandId: String): OpenedSource {
        ApiClient2.validatePathSegment(id)
        val path = listOf("photo-life", "sources", id, "open")
        // The body carries the epoch the caller expects, together with the command id.
        val body = buildJsonObject { put("expectedEpoch", expectedEpoch); put("commandId", commandId) }
        return withContext(Dispatchers.IO) { client.post(path, body) }
    }

    suspend fun replaceSource(id: String, evidence: CyviDexEvidence): OpenedSource {
        ApiClient2.validatePathSegment(id)
        val path = listOf("photo-life", "sources", id)
        val body = JsonHolder2.json.encodeToJsonElement(CyviDexEvidence.serializer(), evidence)
        return withContext(Dispatchers.IO) { client.put(path, body) }
    }

    /**
     * Sends a question about the photos as a main-chat message from this phone (its source id as
     * the device); the reply's receipt names the accepted message.
     */
    suspend fun askPhotoQuestion(command: MessageCommand, deviceId: String): MessageReceipt {
        val message = withContext(Dispatchers.IO) { client.sendMessage(command, deviceId, null, null) }
        // When the message has no receipt key, its id fills both fields of the receipt.
        return MessageReceipt(message.id, message.receiptKey ?: message.id)
    }
}
