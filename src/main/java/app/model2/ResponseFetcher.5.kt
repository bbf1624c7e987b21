package app.model2

import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.SerializationException

/** Fetches an API path with GET and decodes the response body. */
internal class ResponseFetcher(
    private val api: ApiClient,
    private val pathSegments: List<String>,
) {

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
            api.send(request, connection, api.httpClient)
        } else {
            val request = api.buildRequest(method, pathSegments, null, query)
            api.execute(request, connection)
        }
        val raw = response.response
        // use closes the response on both the return and every throw below.
        return raw.use {
            // Only 200 counts as success; any other status, including other 2xx codes, is turned
            // into the exception from api.toException.
            if (raw.status != 200) {
                throw api.errorFor(raw)
            }
            // A 200 with no body is still an error.
            val bodyStream = raw.body ?: throw ApiException("Response has no body", 0)
            val text = coroutineScope { bodyStream.readUtf8() }
            // The connection is released as soon as the body text is read, before decoding, so a
            // malformed body still leaves it released.
            api.release(connection)
            var decoded: NotificationPreferences
            try {
                decoded = app.model3.JsonFormat.decodeFromString(NotificationPreferences.serializer(), text)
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
                        app.model2.routeKeyForPath(pathSegments, query)?.let { route ->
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
            api.send(request, connection, api.httpClient)
        } else {
            val request = api.buildRequest(method, pathSegments, null, query)
            api.execute(request, connection)
        }
        val raw = response.response
        return raw.use {
            if (raw.status != 200) {
                throw api.errorFor(raw)
            }
            val bodyStream = raw.body ?: throw ApiException("Response has no body", 0)
            val text = coroutineScope { bodyStream.readUtf8() }
            api.release(connection)
            var decoded: CyviDex
            try {
                decoded = app.model3.JsonFormat.decodeFromString(CyviDex.serializer(), text)
            } catch (cause: SerializationException) {
                throw ApiException("Malformed application response", 0)
            }
            // Report the data version the server sent for this route.
            if (method == "GET") {
                raw.header("Impo-Data-Version")?.let { value ->
                    value.toLongOrNull()?.let { version ->
                        app.model2.routeKeyForPath(pathSegments, query)?.let { route ->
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
            api.send(request, connection, api.httpClient)
        } else {
            val request = api.buildRequest(method, pathSegments, null, query)
            api.execute(request, connection)
        }
        val raw = response.response
        return raw.use {
            if (raw.status != 200) {
                throw api.errorFor(raw)
            }
            val bodyStream = raw.body ?: throw ApiException("Response has no body", 0)
            val text = coroutineScope { bodyStream.readUtf8() }
            api.release(connection)
            var decoded: AccountProfile
            try {
                decoded = app.model3.JsonFormat.decodeFromString(AccountProfile.serializer(), text)
            } catch (cause: SerializationException) {
                throw ApiException("Malformed application response", 0)
            }
            // Report the data version the server sent for this route.
            if (method == "GET") {
                raw.header("Impo-Data-Version")?.let { value ->
                    value.toLongOrNull()?.let { version ->
                        app.model2.routeKeyForPath(pathSegments, query)?.let { route ->
                            api.onDataVersion?.invoke(route, version)
                        }
                    }
                }
            }
            decoded
        }
    }
}
