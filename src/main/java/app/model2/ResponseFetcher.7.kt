/*
 * Each public method runs the same GET exchange against the fixed path: it gets a session from the
 * ApiClient, picks the default or connector HTTP client, requires status 200 and reads the body as
 * text. It then releases the session, decodes the text with apiJson and passes any numeric
 * data-version header to api.onDataVersion. The methods differ only in the serializer they decode
 * with. Every failure reaches the caller as an exception, either from api.errorFor or as ApiError
 * with code 0.
 */
package app.model2

import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.SerializationException

// Loads a resource with a GET request and decodes its JSON body into one of three response types.
// Routes under this prefix are sent through the connector client instead of the default one.
private val CUSTOM_ROUTES = listOf("connectors", "custom")

/**
 * The path is fixed per instance, so all three load methods request the same route and differ only
 * in how they decode the reply.
 */
internal class ResponseFetcher(
    private val api: ApiClient,
    private val path: List<String>,
) {
    suspend fun loadConfig(): ConfigResponse {
        val method = "GET"
        val query = emptyMap<String, String>()
        val session = api.acquireSession()
        // List equality compares element by element: path ["connectors", "custom", "x"] takes the
        // connector client, while ["connectors"] or ["custom", "connectors"] takes the default
        // one.
        val exchange = if (path.take(2) != CUSTOM_ROUTES) {
            api.send(api.request(method, path, null, query), session)
        } else {
            api.sendWith(api.request(method, path, null, query), session, api.connectorHttpClient)
        }
        // use closes the response whether the block returns or throws.
        return exchange.response.use { response ->
            if (response.code != 200) throw api.errorFor(response)
            // A missing body is reported with code 0 rather than the HTTP status.
            val body = response.body ?: throw ApiError("Response has no body", 0)
            val text = coroutineScope { body.string() }
            // The session is released after the body is fully read and before decoding, so a
            // decode failure below does not keep it held.
            api.releaseSession(session)
            val result = try {
                apiJson.decodeFromString(ConfigResponse.serializer(), text)
            } catch (e: SerializationException) {
                // Decoding errors are turned into ApiError so callers handle a single exception
                // type.
                throw ApiError("Malformed application response", 0)
            }
            // Reports the server's data version for this route so cached copies can be refreshed.
            if (method == "GET") {
                // A header of "42" reports version 42L; a missing or non-numeric header, or a null
                // route key, skips the callback.
                response.header("Impo-Data-Version")?.toLongOrNull()?.let { version ->
                    routeKeyOrNull(path, query)?.let { key -> api.onDataVersion?.invoke(key, version) }
                }
            }
            result
        }
    }

    // Follows the same steps as loadConfig but decodes into SettingsResponse.
    suspend fun loadSettings(): SettingsResponse {
        val method = "GET"
        val query = emptyMap<String, String>()
        val session = api.acquireSession()
        val exchange = if (path.take(2) != CUSTOM_ROUTES) {
            api.send(api.request(method, path, null, query), session)
        } else {
            api.sendWith(api.request(method, path, null, query), session, api.connectorHttpClient)
        }
        return exchange.response.use { response ->
            if (response.code != 200) throw api.errorFor(response)
            val body = response.body ?: throw ApiError("Response has no body", 0)
            val text = coroutineScope { body.string() }
            api.releaseSession(session)
            val result = try {
                apiJson.decodeFromString(SettingsResponse.serializer(), text)
            } catch (e: SerializationException) {
                throw ApiError("Malformed application response", 0)
            }
            // Reports the server's data version for this route so cached copies can be refreshed.
            if (method == "GET") {
                response.header("Impo-Data-Version")?.toLongOrNull()?.let { version ->
                    routeKeyOrNull(path, query)?.let { key -> api.onDataVersion?.invoke(key, version) }
                }
            }
            result
        }
    }

    // Follows the same steps as loadConfig but decodes into BundleResponse.
    suspend fun loadBundle(): BundleResponse {
        val method = "GET"
        val query = emptyMap<String, String>()
        val session = api.acquireSession()
        val exchange = if (path.take(2) != CUSTOM_ROUTES) {
            api.send(api.request(method, path, null, query), session)
        } else {
            api.sendWith(api.request(method, path, null, query), session, api.connectorHttpClient)
        }
        return exchange.response.use { response ->
            if (response.code != 200) throw api.errorFor(response)
            val body = response.body ?: throw ApiError("Response has no body", 0)
            val text = coroutineScope { body.string() }
            api.releaseSession(session)
            val result = try {
                apiJson.decodeFromString(BundleResponse.serializer(), text)
            } catch (e: SerializationException) {
                throw ApiError("Malformed application response", 0)
            }
            // Reports the server's data version for this route so cached copies can be refreshed.
            if (method == "GET") {
                response.header("Impo-Data-Version")?.toLongOrNull()?.let { version ->
                    routeKeyOrNull(path, query)?.let { key -> api.onDataVersion?.invoke(key, version) }
                }
            }
            result
        }
    }
}
