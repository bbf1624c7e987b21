/*
 * Sends a request made from a stored path and body through an ApiClient and turns a 200 reply into
 * a Session, a c_2 or a CardModel. Each short wrapper fixes the method to POST with no extra
 * headers and passes the work to its matching inner method. All three inner methods follow the
 * same order: take a token, choose a sender from the path, check the status, read the body, give
 * the token back, decode, and for GET replies report a data version through the client's
 * onDataVersion callback.
 */
package app.model2

import kl.j0_2
import kotlinx.serialization.json.c_2
import ok.z
import app.model3.g_2

// Sends a POST request for a path, checks the reply and decodes its body into a typed result.
class ApiCall(
    private val apiClient: ApiClient,
    private val path: List<String>,
    private val body: c_2,
) {
    /**
     * Decodes the reply into a Session. A non-200 status throws whatever apiClient.errorFor builds
     * for that response, and a g_2 raised while decoding becomes an ApiException with code 0.
     */
    private suspend fun requestEntityInner(
        method: String,
        segments: List<String>,
        headers: Map<String, String>,
        body: c_2?,
    ): Session {
        // The same token goes to the sender and later to releaseToken.
        val token = apiClient.acquireSession()
        // Connector routes are sent through the client's own HTTP client.
        val exchange = when {
            // take(2) compares only the first two segments, so connectors/custom/x matches. A path
            // of connectors alone, or connectors/other, falls to the else branch.
            segments.take(2) == listOf("connectors", "custom") -> {
                val r = apiClient.buildRequest(method, segments, body, headers)
                apiClient.executeWith(r, token, apiClient.httpClient)
            }
            else -> {
                val r = apiClient.buildRequest(method, segments, body, headers)
                apiClient.execute(r, token)
            }
        }
        val response = exchange.response
        // use closes the response whether the block returns or throws, so each throw below still
        // closes the reply.
        return response.use {
            if (response.d != 200) throw apiClient.errorFor(response)
            // A missing body is treated as an error even when the status is 200.
            val payload = response.n ?: throw ApiException("Response has no body", 0)
            // The whole body is read as text before any decoding starts.
            val envelope = z.l { exchange.readText(payload) }
            // The token is given back once the body has been read, before decoding.
            apiClient.releaseSession(token)
            val result = try {
                json.b(envelope, Session.serializer())
            } catch (e: g_2) {
                throw ApiException("Malformed application response", 0)
            }
            // The data-version header must parse as a Long. A missing or non-numeric header, a
            // null route key from CacheKeys or a null onDataVersion callback each skip the report.
            if (method == "GET") {
                j0_2.b("Impo-Data-Version", response)?.toLongOrNull()?.let { version ->
                    val key = CacheKeys.routeKeyForPath(segments, headers) ?: return@let
                    apiClient.onDataVersion?.invoke(key, version)
                }
            }
            result
        }
    }

    /**
     * Runs the same sequence as requestEntityInner but decodes with c_2.serializer() and returns
     * that value as it is.
     */
    private suspend fun requestJsonObjectInner(
        method: String,
        segments: List<String>,
        headers: Map<String, String>,
        body: c_2?,
    ): c_2 {
        val token = apiClient.acquireSession()
        // Connector routes are sent through the client's own HTTP client.
        val exchange = when {
            segments.take(2) == listOf("connectors", "custom") -> {
                val r = apiClient.buildRequest(method, segments, body, headers)
                apiClient.executeWith(r, token, apiClient.httpClient)
            }
            else -> {
                val r = apiClient.buildRequest(method, segments, body, headers)
                apiClient.execute(r, token)
            }
        }
        val response = exchange.response
        return response.use {
            if (response.d != 200) throw apiClient.errorFor(response)
            val payload = response.n ?: throw ApiException("Response has no body", 0)
            val envelope = z.l { exchange.readText(payload) }
            // The token is given back once the body has been read, before decoding.
            apiClient.releaseSession(token)
            val result = try {
                json.b(envelope, c_2.serializer())
            } catch (e: g_2) {
                throw ApiException("Malformed application response", 0)
            }
            if (method == "GET") {
                j0_2.b("Impo-Data-Version", response)?.toLongOrNull()?.let { version ->
                    val key = CacheKeys.routeKeyForPath(segments, headers) ?: return@let
                    apiClient.onDataVersion?.invoke(key, version)
                }
            }
            result
        }
    }

    /**
     * Runs the same sequence but decodes the reply into a CardModel.
     */
    private suspend fun requestModelInner(
        method: String,
        segments: List<String>,
        headers: Map<String, String>,
        body: c_2?,
    ): CardModel {
        val token = apiClient.acquireSession()
        // Connector routes are sent through the client's own HTTP client.
        val exchange = when {
            segments.take(2) == listOf("connectors", "custom") -> {
                val r = apiClient.buildRequest(method, segments, body, headers)
                apiClient.executeWith(r, token, apiClient.httpClient)
            }
            else -> {
                val r = apiClient.buildRequest(method, segments, body, headers)
                apiClient.execute(r, token)
            }
        }
        val response = exchange.response
        return response.use {
            if (response.d != 200) throw apiClient.errorFor(response)
            val payload = response.n ?: throw ApiException("Response has no body", 0)
            val envelope = z.l { exchange.readText(payload) }
            // The token is given back once the body has been read, before decoding.
            apiClient.releaseSession(token)
            val result = try {
                json.b(envelope, CardModel.serializer())
            } catch (e: g_2) {
                throw ApiException("Malformed application response", 0)
            }
            if (method == "GET") {
                j0_2.b("Impo-Data-Version", response)?.toLongOrNull()?.let { version ->
                    val key = CacheKeys.routeKeyForPath(segments, headers) ?: return@let
                    apiClient.onDataVersion?.invoke(key, version)
                }
            }
            result
        }
    }

    /**
     * Posts the stored path and body with empty headers and returns a Session.
     */
    private suspend fun requestEntity(): Session {
        return requestEntityInner("POST", path, emptyMap(), body)
    }

    /**
     * Posts the stored path and body and returns the decoded c_2.
     */
    private suspend fun requestJsonObject(): c_2 {
        return requestJsonObjectInner("POST", path, emptyMap(), body)
    }

    /**
     * Posts the stored path and body and returns a CardModel.
     */
    private suspend fun requestModel(): CardModel {
        return requestModelInner("POST", path, emptyMap(), body)
    }
}
