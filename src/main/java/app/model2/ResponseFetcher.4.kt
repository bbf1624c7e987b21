package app.model2

import app.common.CacheKeys
import app.common.Coroutines
import okhttp3.Response as HttpResponse
import kotlinx.serialization.SerializationException

// Suspend loaders that open a session, send a GET request for a path, read and decode
// the body, and forward the data version header to a listener.
class ApiClient2 {

    suspend fun getMemories(parts: List<String>): MemorySummary {
        val path = parts
        val query = emptyMap<String, String>()
        val session = open()
        // Custom connector routes go through the separate connector client.
        val resp = when {
            // take(2) returns fewer items for a shorter path, so paths with fewer than two parts
            // never match and use send.
            path.take(2) == listOf("connectors", "custom") ->
                sendUnredirected(buildRequest("GET", path, query = query), session, connectorClient)
            else -> send(buildRequest("GET", path, query = query), session)
        }
        // use closes the response on every exit, including the throws below.
        return resp.response.use { r ->
            if (r.statusCode != 200) {
                // Only 200 counts as success; any other status, including other 2xx codes, becomes
                // an error.
                throw toApiException(r)
            }
            val body = r.body ?: throw ApiException("Response has no body", 0)
            val text = Coroutines.readBody { resp.readText(body) }
            // The session is finished once the body text is fully read, before decoding starts.
            finishSession(session)
            val decoded = try {
                JsonFormat.decode(text, MemorySummary.serializer())
            } catch (e: SerializationException) {
                // Code 0 marks failures that carry no HTTP status; the serializer's message is not
                // passed on.
                throw ApiException("Malformed application response", 0)
            }
            // The version is reported only after a successful decode. It is skipped when the
            // header is absent or not a Long, or when the path has no route key.
            HttpResponse.header("Impo-Data-Version", r)?.toLongOrNull()?.let { version ->
                CacheKeys.routeKeyForPath(path, query)?.let { key -> versionListener?.invoke(key, version) }
            }
            decoded
        }
    }

    /**
     * Same flow as getMemories, decoding a MessageFeedbackResponse.
     */
    suspend fun getMemoryMessageFeedback(parts: List<String>): MessageFeedbackResponse {
        val path = parts
        val query = emptyMap<String, String>()
        val session = open()
        // Custom connector routes go through the separate connector client.
        val resp = when {
            path.take(2) == listOf("connectors", "custom") ->
                sendUnredirected(buildRequest("GET", path, query = query), session, connectorClient)
            else -> send(buildRequest("GET", path, query = query), session)
        }
        return resp.response.use { r ->
            if (r.statusCode != 200) {
                throw toApiException(r)
            }
            val body = r.body ?: throw ApiException("Response has no body", 0)
            val text = Coroutines.readBody { resp.readText(body) }
            finishSession(session)
            val decoded = try {
                JsonFormat.decode(text, MessageFeedbackResponse.serializer())
            } catch (e: SerializationException) {
                throw ApiException("Malformed application response", 0)
            }
            HttpResponse.header("Impo-Data-Version", r)?.toLongOrNull()?.let { version ->
                CacheKeys.routeKeyForPath(path, query)?.let { key -> versionListener?.invoke(key, version) }
            }
            decoded
        }
    }

    /**
     * Same flow as getMemories, decoding a ModelCatalog.
     */
    suspend fun getModels(parts: List<String>): ModelCatalog {
        val path = parts
        val query = emptyMap<String, String>()
        val session = open()
        // Custom connector routes go through the separate connector client.
        val resp = when {
            path.take(2) == listOf("connectors", "custom") ->
                sendUnredirected(buildRequest("GET", path, query = query), session, connectorClient)
            else -> send(buildRequest("GET", path, query = query), session)
        }
        return resp.response.use { r ->
            if (r.statusCode != 200) {
                throw toApiException(r)
            }
            val body = r.body ?: throw ApiException("Response has no body", 0)
            val text = Coroutines.readBody { resp.readText(body) }
            finishSession(session)
            val decoded = try {
                JsonFormat.decode(text, ModelCatalog.serializer())
            } catch (e: SerializationException) {
                throw ApiException("Malformed application response", 0)
            }
            HttpResponse.header("Impo-Data-Version", r)?.toLongOrNull()?.let { version ->
                CacheKeys.routeKeyForPath(path, query)?.let { key -> versionListener?.invoke(key, version) }
            }
            decoded
        }
    }
}
