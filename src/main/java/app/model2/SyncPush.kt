package app.model2

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import okhttp3.Response

/**
 * Pushes one batch of queued items (`POST sync`); a non-2xx reply throws [HttpStatusException] with
 * its status, so the caller can drop batches the server refused.
 */
suspend fun pushChanges(client: ApiClient, items: List<*>) {
    val body = buildJsonObject { put("items", JsonArray(items.map { JsonPrimitive(it.toString()) })) }
    val token = client.acquireSession()
    val request = client.buildRequest("POST", listOf("sync"), body, emptyMap<String, Any?>())
    val response: Response = client.execute(request, token).response
    response.use {
        if (it.code !in 200..299) throw HttpStatusException(it.code, "Sync push failed (${it.code})")
    }
    client.releaseSession(token)
}
