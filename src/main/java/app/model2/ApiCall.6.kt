/*
 * Each method sends one request to the route in path, accepts one exact status code, reads the
 * body as text and decodes it into a fixed type. Each does the same steps in order: take a session
 * token from apiClient, build the request with ApiClient2.buildRequest, send it, and check and
 * decode the response inside use so it is closed however the method exits. A path whose segments
 * after the first two are exactly connectors then custom goes through apiClient.execute with the
 * client's config. Every other path goes through ApiClient2.sendRequest. The methods differ only
 * in HTTP method, accepted status and result type.
 */
package app.model2

import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

// Builds and sends POST and DELETE requests and decodes their JSON responses.
// For GET requests the data version header would also be reported.
class ApiCall(
    val apiVersion: Int,
    val apiClient: ApiClient2,
    val path: List<String>,
    val json: Json,
) {
    /**
     * Succeeds only on status exactly 200, so any other code, including another 2xx, is thrown as
     * the exception built by ApiClient2.errorFor.
     */
    suspend fun post(): BriefActionResponse {
        val method = "POST"
        val segments = path
        val headers = emptyMap<String, String>()
        val token = apiClient.acquireSession()
        // drop(2) ignores the first two segments, so ["v1","a","connectors","custom"] matches,
        // while a path with fewer than four segments or any extra trailing segment does not. Both
        // branches build the same request, and only the sender differs.
        val authorized = if (segments.drop(2) == listOf("connectors", "custom")) {
            val request = ApiClient2.buildRequest(apiClient, method, segments, json, headers)
            apiClient.execute(request, token, apiClient.connectorHttpClient)
        } else {
            val request = ApiClient2.buildRequest(apiClient, method, segments, json, headers)
            ApiClient2.sendRequest(apiClient, request, token)
        }
        val response = authorized.response
        // use closes the response on every exit from this block, both the throws below and the
        // return.
        response.use {
            if (response.code != 200) {
                throw ApiClient2.errorFor(apiClient, response)
            }
            // A missing body raises an ApiException with code 0, not the HTTP status.
            val body = response.body ?: throw ApiException("Response has no body", 0)
            // The whole body is read into a string before the session token is handed back, so the
            // session stays held while the response is read.
            val text = coroutineScope { body.string() }
            apiClient.releaseSession(token)
            // Decoding uses JsonFormat, not the json given to the constructor. Any
            // SerializationException becomes an ApiException with code 0 and the original cause
            // dropped.
            val decoded = try {
                JsonFormat.decode<BriefActionResponse>(text)
            } catch (_: SerializationException) {
                throw ApiException("Malformed application response", 0)
            }
            if (method == "GET") {
                response.header("Impo-Data-Version")
                    ?.toLongOrNull()
                    ?.let { version ->
                        CacheKeys.routeKeyForPath(segments, headers)
                            ?.let { key -> apiClient.onDataVersion?.invoke(key, version) }
                    }
            }
            return decoded
        }
    }

    /**
     * Same steps as post, but only status 202 counts as success and the body decodes to
     * StatusResponse. A 200 reply is thrown as an error.
     */
    suspend fun delete(): StatusResponse {
        val method = "DELETE"
        val segments = path
        val headers = emptyMap<String, String>()
        val token = apiClient.acquireSession()
        val authorized = if (segments.drop(2) == listOf("connectors", "custom")) {
            val request = ApiClient2.buildRequest(apiClient, method, segments, json, headers)
            apiClient.execute(request, token, apiClient.connectorHttpClient)
        } else {
            val request = ApiClient2.buildRequest(apiClient, method, segments, json, headers)
            ApiClient2.sendRequest(apiClient, request, token)
        }
        val response = authorized.response
        response.use {
            if (response.code != 202) {
                throw ApiClient2.errorFor(apiClient, response)
            }
            val body = response.body ?: throw ApiException("Response has no body", 0)
            val text = coroutineScope { body.string() }
            apiClient.releaseSession(token)
            val decoded = try {
                JsonFormat.decode<StatusResponse>(text)
            } catch (_: SerializationException) {
                throw ApiException("Malformed application response", 0)
            }
            if (method == "GET") {
                response.header("Impo-Data-Version")
                    ?.toLongOrNull()
                    ?.let { version ->
                        CacheKeys.routeKeyForPath(segments, headers)
                            ?.let { key -> apiClient.onDataVersion?.invoke(key, version) }
                    }
            }
            return decoded
        }
    }

    /**
     * Same steps as post with status 200 required, decoding the body into CyviDex.
     */
    suspend fun postCyviDex(): CyviDex {
        val method = "POST"
        val segments = path
        val headers = emptyMap<String, String>()
        val token = apiClient.acquireSession()
        val authorized = if (segments.drop(2) == listOf("connectors", "custom")) {
            val request = ApiClient2.buildRequest(apiClient, method, segments, json, headers)
            apiClient.execute(request, token, apiClient.connectorHttpClient)
        } else {
            val request = ApiClient2.buildRequest(apiClient, method, segments, json, headers)
            ApiClient2.sendRequest(apiClient, request, token)
        }
        val response = authorized.response
        response.use {
            if (response.code != 200) {
                throw ApiClient2.errorFor(apiClient, response)
            }
            val body = response.body ?: throw ApiException("Response has no body", 0)
            val text = coroutineScope { body.string() }
            apiClient.releaseSession(token)
            val decoded = try {
                JsonFormat.decode<CyviDex>(text)
            } catch (_: SerializationException) {
                throw ApiException("Malformed application response", 0)
            }
            if (method == "GET") {
                response.header("Impo-Data-Version")
                    ?.toLongOrNull()
                    ?.let { version ->
                        CacheKeys.routeKeyForPath(segments, headers)
                            ?.let { key -> apiClient.onDataVersion?.invoke(key, version) }
                    }
            }
            return decoded
        }
    }
}
