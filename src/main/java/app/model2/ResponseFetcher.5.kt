package app.model2

import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.SerializationException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Fetches an API path with GET and decodes the response body. */
internal class ResponseFetcher(
    private val api: ApiClient,
    private val pathSegments: List<String>,
) : suspend (CoroutineScope) -> Any? {
    private var kind = 0

    /** The merged form that callers build: kind picks the fetch (see [invoke]). */
    constructor(api: ApiClient, pathSegments: List<String>, completion: Continuation<*>?, kind: Int) : this(api, pathSegments) {
        this.kind = kind
    }

    /**
     * Kind 25 is the profile (`profile`), as TaggedDelegate.fetchProfile reads it. The other
     * fetches of this class are built by no caller.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? = when (kind) {
        25 -> fetchTertiary()
        else -> throw IllegalArgumentException("No fetch of kind $kind")
    }

    /**
     * Fetches and decodes NotificationPreferences, then reports the route's data version. Throws
     * ApiException for a non-200 status, a missing body or undecodable JSON.
     */
    private suspend fun fetchPrimary(): NotificationPreferences {
        val method = "GET"
        val query = emptyMap<String, String>()
        val connection = api.acquireSession()
        // Custom connector paths go through the dedicated HTTP client.
        val response: AuthorizedResponse = if (pathSegments.take(2) == listOf("connectors", "custom")) {
            val request = api.buildRequest(method, pathSegments, null, query)
            api.executeWith(request, connection, api.connectorHttpClient)
        } else {
            val request = api.buildRequest(method, pathSegments, null, query)
            api.execute(request, connection)
        }
        val raw = response.response
        // use closes the response on both the return and every throw below.
        return raw.use {
            // Only 200 counts as success; any other status, including other 2xx codes, is turned
            // into the exception from api.toException.
            if (raw.code != 200) {
                throw api.errorFor(raw)
            }
            // A 200 with no body is still an error.
            val bodyStream = raw.body ?: throw ApiException("Response has no body", 0)
            val text = coroutineScope { bodyStream.string() }
            // The connection is released as soon as the body text is read, before decoding, so a
            // malformed body still leaves it released.
            api.releaseSession(connection)
            var decoded: NotificationPreferences
            try {
                decoded = JsonHolder2.json.decodeFromString(NotificationPreferences.serializer(), text)
            } catch (cause: SerializationException) {
                // The parser's exception is not kept; callers only see this fixed message.
                throw ApiException("Malformed application response", 0)
            }
            // Report the data version the server sent for this route.
            if (method == "GET") {
                // The version is reported only when the header parses as a Long, the path maps to
                // a route key and a callback is set; otherwise it is skipped without error.
                raw.header("Impo-Data-Version")?.let { value ->
                    value.toLongOrNull()?.let { version ->
                        CacheKeys.routeKeyForPath(pathSegments, query)?.let { route ->
                            api.onDataVersion?.invoke(route, version)
                        }
                    }
                }
            }
            decoded
        }
    }

    /**
     * Same steps as fetchPrimary, decoding CyviDex.
     */
    private suspend fun fetchSecondary(): CyviDex {
        val method = "GET"
        val query = emptyMap<String, String>()
        val connection = api.acquireSession()
        // Custom connector paths go through the dedicated HTTP client.
        val response: AuthorizedResponse = if (pathSegments.take(2) == listOf("connectors", "custom")) {
            val request = api.buildRequest(method, pathSegments, null, query)
            api.executeWith(request, connection, api.connectorHttpClient)
        } else {
            val request = api.buildRequest(method, pathSegments, null, query)
            api.execute(request, connection)
        }
        val raw = response.response
        return raw.use {
            if (raw.code != 200) {
                throw api.errorFor(raw)
            }
            val bodyStream = raw.body ?: throw ApiException("Response has no body", 0)
            val text = coroutineScope { bodyStream.string() }
            api.releaseSession(connection)
            var decoded: CyviDex
            try {
                decoded = JsonHolder2.json.decodeFromString(CyviDex.serializer(), text)
            } catch (cause: SerializationException) {
                throw ApiException("Malformed application response", 0)
            }
            // Report the data version the server sent for this route.
            if (method == "GET") {
                raw.header("Impo-Data-Version")?.let { value ->
                    value.toLongOrNull()?.let { version ->
                        CacheKeys.routeKeyForPath(pathSegments, query)?.let { route ->
                            api.onDataVersion?.invoke(route, version)
                        }
                    }
                }
            }
            decoded
        }
    }

    /**
     * Same steps as fetchPrimary, decoding AccountProfile.
     */
    private suspend fun fetchTertiary(): AccountProfile {
        val method = "GET"
        val query = emptyMap<String, String>()
        val connection = api.acquireSession()
        // Custom connector paths go through the dedicated HTTP client.
        val response: AuthorizedResponse = if (pathSegments.take(2) == listOf("connectors", "custom")) {
            val request = api.buildRequest(method, pathSegments, null, query)
            api.executeWith(request, connection, api.connectorHttpClient)
        } else {
            val request = api.buildRequest(method, pathSegments, null, query)
            api.execute(request, connection)
        }
        val raw = response.response
        return raw.use {
            if (raw.code != 200) {
                throw api.errorFor(raw)
            }
            val bodyStream = raw.body ?: throw ApiException("Response has no body", 0)
            val text = coroutineScope { bodyStream.string() }
            api.releaseSession(connection)
            var decoded: AccountProfile
            try {
                decoded = JsonHolder2.json.decodeFromString(AccountProfile.serializer(), text)
            } catch (cause: SerializationException) {
                throw ApiException("Malformed application response", 0)
            }
            // Report the data version the server sent for this route.
            if (method == "GET") {
                raw.header("Impo-Data-Version")?.let { value ->
                    value.toLongOrNull()?.let { version ->
                        CacheKeys.routeKeyForPath(pathSegments, query)?.let { route ->
                            api.onDataVersion?.invoke(route, version)
                        }
                    }
                }
            }
            decoded
        }
    }
}
