package app.photos

import app.model2.ApiClient2
import app.model2.JsonHolder2
import app.model2.CyviDexEvidence
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class CyviDexApi(client: ApiClient2) {
    private val client = client.derive()

    suspend fun getProfile(): Result<CyviDexProfileDto> {
        val path = listOf("photo-life", "profile")
        // The profile request sends an empty JSON object as its body.
        val body = JsonObject(emptyMap())
        // Network calls run on the IO dispatcher so callers on the main thread are not blocked.
        return withContext(Dispatchers.IO) { client.fetch(path, body) }
    }

    suspend fun updateEpochs(epochs: Map<String, Int>): Result<Unit> {
        val path = listOf("photo-life", "erase")
        val fields = LinkedHashMap<String, JsonElement>()
        // Each key maps to its epoch, e.g. {"epochs": {"a": 3}}.
        fields["epochs"] = buildJsonObject { epochs.forEach { (key, epoch) -> put(key, epoch) } }
        val body = JsonObject(fields)
        return withContext(Dispatchers.IO) { client.fetch(path, body) }
    }

    suspend fun setSourceEpoch(id: String, epoch: Int): Result<Unit> {
        // The id becomes a path segment, so it is checked before the path is built.
        ApiClient2.checkPathSegment(id)
        val path = listOf("photo-life", "sources", id)
        // The epoch is sent in the query string, e.g. epoch=4, with no body.
        val query = ApiClient2.queryOf("epoch" to epoch.toString())
        return withContext(Dispatchers.IO) { client.fetch(path, query = query) }
    }

    suspend fun openSource(id: String, expectedEpoch: Int, commandId: String): Result<Unit> {
        ApiClient2.checkPathSegment(id)
        val path = listOf("photo-life", "sources", id, "open")
        val body = buildJsonObject { put("expectedEpoch", expectedEpoch); put("commandId", commandId) }
        return withContext(Dispatchers.IO) { client.send("POST", path, body) }
    }

    suspend fun replaceSource(id: String, evidence: CyviDexEvidence): Result<Unit> {
        ApiClient2.checkPathSegment(id)
        val path = listOf("photo-life", "sources", id)
        val body = JsonHolder2.json.encodeToJsonElement(CyviDexEvidence.serializer(), evidence)
        return withContext(Dispatchers.IO) { client.send("PUT", path, body) }
    }
}
