package app.model2

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import okhttp3.OkHttpClient

// Suspend loaders that open a session, send a GET request for a path, read and decode
// the body, and forward the data version header to a listener.
//
// The backend client: ApiClient's HTTP session plus the typed endpoint calls. baseUrl is the
// account's API base URL; tokenProvider supplies the session token; deviceSecret is the device's
// own secret for device-authenticated calls.
class ApiClient2(
    baseUrl: String,
    tokenProvider: AgentRunner?,
    httpClient: OkHttpClient,
    val deviceSecret: String? = null,
) : ApiClient(baseUrl, tokenProvider, httpClient) {

    suspend fun getMemories(parts: List<String>): MemorySummary {
        val path = parts
        val query = emptyMap<String, String>()
        val session = acquireSession()
        // Custom connector routes go through the separate connector client.
        val resp = when {
            // take(2) returns fewer items for a shorter path, so paths with fewer than two parts
            // never match and use send.
            path.take(2) == listOf("connectors", "custom") ->
                executeWith(buildRequest("GET", path, null, query), session, connectorHttpClient)
            else -> execute(buildRequest("GET", path, null, query), session)
        }
        // use closes the response on every exit, including the throws below.
        return resp.response.use { r ->
            if (r.code != 200) {
                // Only 200 counts as success; any other status, including other 2xx codes, becomes
                // an error.
                throw errorFor(r)
            }
            val body = r.body ?: throw ApiException("Response has no body", 0)
            val text = readText(resp, body)
            // The session is finished once the body text is fully read, before decoding starts.
            releaseSession(session)
            val decoded = try {
                JsonHolder2.json.decodeFromString(MemorySummary.serializer(), text)
            } catch (e: SerializationException) {
                // Code 0 marks failures that carry no HTTP status; the serializer's message is not
                // passed on.
                throw ApiException("Malformed application response", 0)
            }
            // The version is reported only after a successful decode. It is skipped when the
            // header is absent or not a Long, or when the path has no route key.
            r.header("Impo-Data-Version")?.toLongOrNull()?.let { version ->
                CacheKeys.routeKeyForPath(path, query)?.let { key -> onDataVersion?.invoke(key, version) }
            }
            decoded
        }
    }

    /**
     * Same flow as getMemories, decoding a MessageFeedbackResponse.
     */
    internal suspend fun getMemoryMessageFeedback(parts: List<String>): MessageFeedbackResponse {
        val path = parts
        val query = emptyMap<String, String>()
        val session = acquireSession()
        // Custom connector routes go through the separate connector client.
        val resp = when {
            path.take(2) == listOf("connectors", "custom") ->
                executeWith(buildRequest("GET", path, null, query), session, connectorHttpClient)
            else -> execute(buildRequest("GET", path, null, query), session)
        }
        return resp.response.use { r ->
            if (r.code != 200) {
                throw errorFor(r)
            }
            val body = r.body ?: throw ApiException("Response has no body", 0)
            val text = readText(resp, body)
            releaseSession(session)
            val decoded = try {
                JsonHolder2.json.decodeFromString(MessageFeedbackResponse.serializer(), text)
            } catch (e: SerializationException) {
                throw ApiException("Malformed application response", 0)
            }
            r.header("Impo-Data-Version")?.toLongOrNull()?.let { version ->
                CacheKeys.routeKeyForPath(path, query)?.let { key -> onDataVersion?.invoke(key, version) }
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
        val session = acquireSession()
        // Custom connector routes go through the separate connector client.
        val resp = when {
            path.take(2) == listOf("connectors", "custom") ->
                executeWith(buildRequest("GET", path, null, query), session, connectorHttpClient)
            else -> execute(buildRequest("GET", path, null, query), session)
        }
        return resp.response.use { r ->
            if (r.code != 200) {
                throw errorFor(r)
            }
            val body = r.body ?: throw ApiException("Response has no body", 0)
            val text = readText(resp, body)
            releaseSession(session)
            val decoded = try {
                JsonHolder2.json.decodeFromString(ModelCatalog.serializer(), text)
            } catch (e: SerializationException) {
                throw ApiException("Malformed application response", 0)
            }
            r.header("Impo-Data-Version")?.toLongOrNull()?.let { version ->
                CacheKeys.routeKeyForPath(path, query)?.let { key -> onDataVersion?.invoke(key, version) }
            }
            decoded
        }
    }

    /** The account this client sends for: the one the current session token belongs to. */
    suspend fun currentAccountId(): String? = acquireSession()?.accountId

    /** A task id goes into a path as one segment, so it must be a valid segment. */
    fun validateTaskId(id: String) = checkPathSegment(id)

    /** The connector shelf: every connector with its status, the expired count and the catalog flags. */
    suspend fun loadConnectors(): ConnectorShelf = get(listOf("connectors"))

    /** Registers an upload (a Rewind batch's manifest) at [path]; the ticket says what to do next. */
    internal suspend fun sendEnvelope(path: List<String>, body: JsonElement): UploadTicket =
        call("POST", path, body, emptyMap<String, Any?>(), UploadTicket.serializer())

    /** The server's receipt for the Rewind batch [batchId] (listening/uploads/{batchId}). */
    suspend fun fetchReceipt(batchId: String): BatchReceipt =
        call("GET", listOf("listening", "uploads", batchId), null, emptyMap<String, Any?>(), BatchReceipt.serializer())
}
