/*
 * Makes one JSON API call. It acquires a session, picks a client config from the path and method,
 * and sends the request. It then rejects non-200 or bodyless responses, reads and parses the body,
 * and on GET passes any numeric data-version header to onDataVersion.
 */
package app.model2

import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement

private suspend fun ApiClient2.callApi(
    segments: List<String>,
    method: String,
    body: JsonElement?,
    query: Map<String, String>,
): JsonElement {
    val ctx = acquireSession()
    // Custom connector calls and PUTs under the dedicated roots go through their own HTTP clients.
    val result = if (segments.take(2) != listOf("connectors", "custom")) {
        if (method == "PUT" && allowedHosts.contains(segments.first())) {
            execute(buildRequest(method, segments, body, query), ctx, putConfig)
        } else {
            execute(buildRequest(method, segments, body, query), ctx)
        }
    } else {
        execute(buildRequest(method, segments, body, query), ctx, connectorConfig)
    }
    val response = result.response
    // use closes the response on every path out of this block, including the exceptions thrown
    // inside it.
    return response.use {
        if (response.code != 200) {
            throw errorFor(response)
        }
        val responseBody = response.body ?: throw ApiException("Response has no body")
        val text = coroutineScope { readText(result, responseBody) }
        // The session is released here only once the body text has been read in full.
        releaseSession(ctx)
        val parsed = try {
            JsonHolder2.json.decodeFromString(JsonElement.serializer(), text)
        } catch (e: SerializationException) {
            throw ApiException("Malformed application response")
        }
        if (method == "GET") {
            val version = response.header("Impo-Data-Version")?.toLongOrNull()
            if (version != null) {
                // A null key means the path maps to no cache route, so no version is reported.
                val key = CacheKeys.routeKeyForPath(segments, query)
                if (key != null) {
                    onDataVersion?.invoke(key, version)
                }
            }
        }
        parsed
    }
}
