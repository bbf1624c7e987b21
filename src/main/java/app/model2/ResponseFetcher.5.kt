/*
 * Performs one authorized HTTP request against a path of segments held by the instance and decodes
 * the JSON body into a typed model. The instance is also a suspending function of a
 * CoroutineScope: invoke reads the kind set by the secondary constructor and runs the matching
 * private fetch. Each fetch takes a session from the ApiClient, builds the request, sends it
 * through either the connector HTTP client or the default one, rejects non-200 replies, reads the
 * body, hands the session back and decodes with the shared JsonHolder2 instance. For GET, a
 * numeric data-version header is then passed to the client's onDataVersion callback under the
 * path's route key.
 */
package app.model2

import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.SerializationException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Fetches an API path with GET and decodes the response body. */
class ResponseFetcher(
    internal val api: ApiClient,
    internal val pathSegments: List<String>,
) : suspend (CoroutineScope) -> Any? {
    /**
     * Selects the fetch in invoke; it stays 0 unless the four-argument constructor sets it, and
     * invoke throws for 0, so an instance made with the primary constructor cannot be invoked.
     */
    private var kind = 0

    /** The merged form that callers build: kind picks the fetch (see [invoke]). */
    constructor(api: ApiClient, pathSegments: List<String>, completion: Continuation<*>?, kind: Int) : this(api, pathSegments) {
        // Runs after the primary constructor, so kind is fixed before any caller can reach invoke.
        this.kind = kind
    }

    /**
     * Kind 25 is the profile (`profile`), as TaggedDelegate.fetchProfile reads it. The other
     * fetches of this class are built by no caller.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? = when (kind) {
        // Kind 25 yields an AccountProfile typed as Any?, so the caller has to cast it back; every
        // other value, 0 included, ends in IllegalArgumentException naming the kind.
        25 -> fetchTertiary()
        else -> throw IllegalArgumentException("No fetch of kind $kind")
    }

    private suspend fun fetchPrimary(): NotificationPreferences {
        val method = "GET"
        val query = emptyMap<String, String>()
        // The session is handed back at the releaseSession call below, which runs only once a 200
        // reply with a body has been read; the throws before it skip that call.
        val connection = api.acquireSession()
        // Custom connector paths go through the dedicated HTTP client.
        val response: AuthorizedResponse = if (pathSegments.take(2) == listOf("connectors", "custom")) {
            // Both branches build the same request, and only the client that sends it differs:
            // ["connectors", "custom", "x"] goes through connectorHttpClient, while ["connectors"]
            // or ["custom", "connectors"] use plain execute.
            val request = api.buildRequest(method, pathSegments, null, query)
            api.executeWith(request, connection, api.connectorHttpClient)
        } else {
            val request = api.buildRequest(method, pathSegments, null, query)
            api.execute(request, connection)
        }
        val raw = response.response
        // use closes the raw response on every exit from the block, including the errorFor and
        // ApiException throws inside it.
        return raw.use {
            // Only exactly 200 is accepted; 201 or 204 also go to errorFor, which builds the
            // exception to throw from the response.
            if (raw.code != 200) {
                throw api.errorFor(raw)
            }
            val bodyStream = raw.body ?: throw ApiException("Response has no body", 0)
            // The whole body is read into one string before decoding starts.
            val text = coroutineScope { bodyStream.string() }
            api.releaseSession(connection)
            var decoded: NotificationPreferences
            try {
                decoded = JsonHolder2.json.decodeFromString(NotificationPreferences.serializer(), text)
            } catch (cause: SerializationException) {
                // Any SerializationException from decoding becomes an ApiException with code 0,
                // the same code used for a missing body.
                throw ApiException("Malformed application response", 0)
            }
            // Report the data version the server sent for this route.
            if (method == "GET") {
                // The header counts only when it parses as a Long and the path maps to a route
                // key: "17" reports version 17, while "v17" reports nothing.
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
                // The route key is built from the same empty query the request used, so the
                // reported route depends on the path segments alone.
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
     * The fetch that invoke runs for kind 25; it repeats the fetchPrimary steps with
     * AccountProfile as the decoded type.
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
            // Released after the read and before decoding, so a decode failure still comes after
            // the session is returned.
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

    /**
     * Unlike the first three fetches, the request is built once before routing and the body is
     * read through api.readText, which also receives the execution.
     */
    private suspend fun getResource(): ContextsResponse {
        val method = "GET"
        val query: Map<String, String> = emptyMap()
        val session = api.acquireSession()
        val request = api.buildRequest(method, pathSegments, null, query)
        // Only paths whose first two segments are "connectors" then "custom" go through
        // executeWithConfig with api.connectorHttpClient; shorter paths never match and use plain
        // execute.
        val execution = if (pathSegments.take(2) != listOf(
                "connectors",
                "custom"
            )
        ) api.execute(request, session) else api.executeWith(
            request,
            session,
            api.connectorHttpClient
        )
        return execution.response.use { result ->
            if (result.code != 200) throw api.errorFor(result)
            val body = result.body ?: throw ApiException("Response has no body", 0)
            // The session is released only after readText returns the text, so a failed read
            // leaves that call out.
            val text = api.readText(execution, body)
            api.releaseSession(session)
            val decoded = try {
                JsonHolder2.json.decodeFromString(ContextsResponse.serializer(), text)
            } catch (e: SerializationException) {
                throw ApiException("Malformed application response", 0)
            }
            if (method == "GET") {
                // A missing header or a non-numeric value gives null here, which skips the report.
                val version = result.header("Impo-Data-Version")?.toLongOrNull()
                if (version != null) {
                    CacheKeys.routeKeyForPath(pathSegments, query)?.let { api.onDataVersion?.invoke(it, version) }
                }
            }
            decoded
        }
    }

    /**
     * Sends DELETE on the same path and decodes a StatusResponse; the status, body, release and
     * decode steps match getResource.
     */
    private suspend fun deleteResource(): StatusResponse {
        val method = "DELETE"
        val query: Map<String, String> = emptyMap()
        val session = api.acquireSession()
        val request = api.buildRequest(method, pathSegments, null, query)
        val execution = if (pathSegments.take(2) != listOf(
                "connectors",
                "custom"
            )
        ) api.execute(request, session) else api.executeWith(
            request,
            session,
            api.connectorHttpClient
        )
        return execution.response.use { result ->
            if (result.code != 200) throw api.errorFor(result)
            val body = result.body ?: throw ApiException("Response has no body", 0)
            val text = api.readText(execution, body)
            // Released after the body text is read and before the JSON is decoded.
            api.releaseSession(session)
            val decoded = try {
                JsonHolder2.json.decodeFromString(StatusResponse.serializer(), text)
            } catch (e: SerializationException) {
                throw ApiException("Malformed application response", 0)
            }
            if (method == "GET") {
                val version = result.header("Impo-Data-Version")?.toLongOrNull()
                if (version != null) {
                    CacheKeys.routeKeyForPath(pathSegments, query)?.let { api.onDataVersion?.invoke(it, version) }
                }
            }
            decoded
        }
    }

    /**
     * Same DELETE flow as deleteResource, but decoding goes through the VaultDeletionSerializer
     * object rather than a generated serializer() call.
     */
    private suspend fun deleteResourceAlt(): VaultDeletion {
        val method = "DELETE"
        val query: Map<String, String> = emptyMap()
        val session = api.acquireSession()
        val request = api.buildRequest(method, pathSegments, null, query)
        val execution = if (pathSegments.take(2) != listOf(
                "connectors",
                "custom"
            )
        ) api.execute(request, session) else api.executeWith(
            request,
            session,
            api.connectorHttpClient
        )
        return execution.response.use { result ->
            if (result.code != 200) throw api.errorFor(result)
            val body = result.body ?: throw ApiException("Response has no body", 0)
            val text = api.readText(execution, body)
            api.releaseSession(session)
            val decoded = try {
                // A SerializationException from VaultDeletionSerializer is mapped to the same
                // ApiException as for the generated serializers.
                JsonHolder2.json.decodeFromString(VaultDeletionSerializer, text)
            } catch (e: SerializationException) {
                throw ApiException("Malformed application response", 0)
            }
            if (method == "GET") {
                val version = result.header("Impo-Data-Version")?.toLongOrNull()
                if (version != null) {
                    CacheKeys.routeKeyForPath(pathSegments, query)?.let { api.onDataVersion?.invoke(it, version) }
                }
            }
            decoded
        }
    }
}
