package app.model2

import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * The low-level HTTP session of the backend client: it builds requests from path segments, attaches
 * the session token, runs calls on OkHttp, turns error replies into exceptions and forwards data
 * versions to the per-route cache.
 *
 * tokenProvider gives the session token for the signed-in account (runSuspending may answer from the
 * token cache, runCommand asks for a fresh one). Without a provider, requests go out without
 * Authorization.
 */
open class ApiClient(
    val baseUrl: String,
    val tokenProvider: AgentRunner?,
    val httpClient: OkHttpClient,
) {
    private val base: HttpUrl = baseUrl.toHttpUrl()

    /** Custom connector routes run on a client that does not follow redirects. */
    val connectorHttpClient: OkHttpClient = httpClient.newBuilder()
        .followRedirects(false)
        .followSslRedirects(false)
        .build()

    /** Streams (events, replies) stay open: no read timeout. */
    private val streamHttpClient: OkHttpClient = httpClient.newBuilder()
        .readTimeout(0, TimeUnit.MILLISECONDS)
        .build()

    /** Receives (route key, data version) for each GET reply that carries `Impo-Data-Version`. */
    @Volatile
    var onDataVersion: ((String, Long) -> Unit)? = null

    @Volatile
    private var staleToken: String? = null

    /**
     * The token to send with the next request. A token that the server refused (401) is not
     * reused: the provider is asked for a fresh one.
     */
    suspend fun acquireSession(): SessionToken? {
        val provider = tokenProvider ?: return null
        val token = provider.runSuspending()
        if (token.value != staleToken) return token
        return provider.runCommand()
    }

    /** Called once a reply was read in full: the token it carried is known to be good. */
    fun releaseSession(session: SessionToken?) {
        if (session != null && session.value == staleToken) staleToken = null
    }

    /** The query with null values left out. */
    fun buildQuery(vararg pairs: Pair<String, Any?>): Map<String, Any?> =
        pairs.filter { it.second != null }.toMap()

    /**
     * A request for base URL + path segments (each one encoded as a single segment) + query.
     * body, when given, is sent as JSON.
     */
    fun buildRequest(method: String, path: List<String?>, body: JsonElement?, query: Map<String, *>): Request {
        val url = base.newBuilder()
        for (segment in path) {
            checkPathSegment(segment)
            url.addPathSegment(segment!!)
        }
        for ((name, value) in query) {
            if (value != null) url.addQueryParameter(name, value.toString())
        }
        val requestBody = body?.let {
            JsonHolder2.json.encodeToString(JsonElement.serializer(), it).toRequestBody(JSON)
        } ?: if (method == "POST" || method == "PUT" || method == "PATCH") ByteArray(0).toRequestBody(null) else null
        return Request.Builder()
            .url(url.build())
            .header("Accept", "application/json")
            .method(method, requestBody)
            .build()
    }

    /** Runs the request on the main client. */
    suspend fun execute(request: Request, session: SessionToken?): AuthorizedResponse =
        executeWith(request, session, httpClient)

    /** Runs the request on the given client; the call is cancelled with the coroutine. */
    suspend fun executeWith(request: Request, session: SessionToken?, client: OkHttpClient): AuthorizedResponse {
        val authorized = if (session != null) {
            request.newBuilder().header("Authorization", "Bearer ${session.value}").build()
        } else request
        val call = client.newCall(authorized)
        val response = call.await()
        return AuthorizedResponse(call, response)
    }

    /** Runs a long-lived streaming request (no read timeout). */
    suspend fun sendStream(request: Request, session: SessionToken?): AuthorizedResponse =
        executeWith(request, session, streamHttpClient)

    /** Reads the whole body as text off the main thread; cancelling the reader cancels the call. */
    suspend fun readText(exchange: AuthorizedResponse, body: ResponseBody): String =
        withContext(Dispatchers.IO) { CancellableExecution(body, exchange, 0).invoke(this) as String }

    /**
     * The exception for a reply whose status is not the expected one. A JSON body
     * `{"error": code, "message": text, "retryable": bool}` gives an ApiException2; any other body
     * gives an ApiException with the status. A 401 marks the token that was sent as stale.
     */
    fun errorFor(response: Response): Exception {
        val status = response.code
        if (status == 401) {
            staleToken = response.request.header("Authorization")?.removePrefix("Bearer ")
        }
        val text = try {
            response.body?.string()
        } catch (e: IOException) {
            null
        }
        val json = text?.let { runCatching { JsonHolder2.json.parseToJsonElement(it) as? JsonObject }.getOrNull() }
        val error = (json?.get("error") as? JsonPrimitive)?.takeIf { it.isString }?.content
        if (json != null && error != null) {
            val message = (json["message"] as? JsonPrimitive)?.takeIf { it.isString }?.content
                ?: "Request failed with status $status"
            val retryable = (json["retryable"] as? JsonPrimitive)?.booleanOrNull
                ?: (status == 429 || status >= 500)
            return ApiException2(status, error, message, retryable)
        }
        return ApiException("Request failed with status $status", status)
    }

    /**
     * One JSON call: a session, the request (custom connector routes on connectorHttpClient), only
     * expectedStatus as success, the body read in full, the session released, the body decoded
     * (a body that does not decode is "Malformed application response", code 0) and, for a GET,
     * the reply's data version reported for the route.
     */
    suspend fun <T> call(
        method: String,
        path: List<String>,
        body: JsonElement?,
        query: Map<String, *>,
        deserializer: DeserializationStrategy<T>,
        expectedStatus: Int = 200,
    ): T {
        val session = acquireSession()
        val request = buildRequest(method, path, body, query)
        val exchange = if (path.take(2) == listOf("connectors", "custom")) {
            executeWith(request, session, connectorHttpClient)
        } else {
            execute(request, session)
        }
        return exchange.response.use { response ->
            if (response.code != expectedStatus) throw errorFor(response)
            // A call that wants no result (T = Unit) does not read or decode the reply.
            @Suppress("UNCHECKED_CAST")
            if (deserializer === Unit.serializer()) {
                releaseSession(session)
                return@use Unit as T
            }
            val responseBody = response.body ?: throw ApiException("Response has no body", 0)
            val text = readText(exchange, responseBody)
            releaseSession(session)
            val decoded = try {
                JsonHolder2.json.decodeFromString(deserializer, text)
            } catch (e: SerializationException) {
                throw ApiException("Malformed application response", 0)
            } catch (e: IllegalArgumentException) {
                throw ApiException("Malformed application response", 0)
            }
            reportDataVersion(method, path, query, response)
            decoded
        }
    }

    /** GET path with query, decoded as T. */
    suspend inline fun <reified T> get(path: List<String>, query: Map<String, *> = emptyMap<String, Any?>()): T =
        call("GET", path, null, query, serializer<T>())

    /** POST a JSON body to path, the reply decoded as T. */
    suspend inline fun <reified T> postJson(path: List<String>, body: JsonElement): T =
        call("POST", path, body, emptyMap<String, Any?>(), serializer<T>())

    /** Any method, the reply as a JSON tree. */
    suspend fun request(
        method: String,
        path: List<String>,
        query: Map<String, *> = emptyMap<String, Any?>(),
        body: JsonElement? = null,
    ): JsonElement = call(method, path, body, query, JsonElement.serializer())

    /** Forwards the reply's data version for a GET of a cacheable route. */
    fun reportDataVersion(method: String, path: List<String>, query: Map<String, *>, response: Response) {
        if (method != "GET") return
        val version = response.header("Impo-Data-Version")?.toLongOrNull() ?: return
        val key = CacheKeys.routeKeyForPath(path, query) ?: return
        onDataVersion?.invoke(key, version)
    }

    companion object {
        private val JSON = "application/json; charset=utf-8".toMediaType()

        /** A path segment must be a non-empty value other than "." and "..". */
        fun checkPathSegment(segment: String?) {
            if (segment.isNullOrEmpty() || segment == "." || segment == "..") {
                throw ApiException("Invalid path segment", 0)
            }
        }

        private suspend fun Call.await(): Response = suspendCancellableCoroutine { cont ->
            cont.invokeOnCancellation { cancel() }
            enqueue(object : Callback {
                override fun onResponse(call: Call, response: Response) {
                    if (cont.isCancelled) response.close() else cont.resumeWith(Result.success(response))
                }

                override fun onFailure(call: Call, e: IOException) {
                    if (!cont.isCancelled) cont.resumeWithException(e)
                }
            })
        }
    }
}
