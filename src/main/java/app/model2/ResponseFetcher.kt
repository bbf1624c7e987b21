/*
 * Fetches JSON resources over GET for the path in pathSegments and decodes them into one of three
 * model types. Each private suspend method takes a session from api, then builds and executes the
 * request and requires status 200. It then reads the body as text, hands the session back and
 * decodes with the kotlinx serializer of its type. After decoding, a numeric Impo-Data-Version
 * header is passed to api.onDataVersion under the route key from CacheKeys.routeKeyForPath. The
 * class is a coroutine body: it extends SuspendLambda with arity 2 and also implements the
 * two-argument function type.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.model2

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.serialization.SerializationException

/**
 * completion is handed to SuspendLambda as the continuation to resume, and the arity 2 given there
 * matches the (Any?, Any?) -> Any? type the class implements.
 */
class ResponseFetcher(
    val api: ApiClient2,
    val pathSegments: List<String>,
    completion: Continuation<Any?>?,
    val retryLimit: Int
) : SuspendLambda(2, completion), (Any?, Any?) -> Any? {

    /**
     * Returns ApplicationData or throws. A status other than 200 throws the error from
     * api.errorFor, and a missing body or undecodable JSON throws ApiException with code 0.
     */
    private suspend fun fetchLy(): ApplicationData {
        val method = "GET"
        val body = null
        val queryArgs: Map<String, Any?> = emptyMap()
        val session = this.api.acquireSession()
        // Only the first two segments count: ["connectors","custom","x"] goes through executeWith
        // with api.connectorHttpClient, while a path with other or fewer than two leading segments uses
        // plain execute.
        val call = if (pathSegments.take(2) == listOf("connectors", "custom")) {
            val request = this.api.buildRequest(method, pathSegments, body, queryArgs)
            this.api.executeWith(request, session, this.api.connectorHttpClient)
        } else {
            val request = this.api.buildRequest(method, pathSegments, body, queryArgs)
            this.api.execute(request, session)
        }
        val response = call.response
        // use closes the response when the block ends, whether it returns the decoded value or
        // throws.
        return response.use { resp ->
            if (resp.code != 200) {
                val error = api.errorFor(resp)
                throw error
            }
            val responseBody = resp.body ?: throw ApiException("Response has no body", 0)
            val content = Coroutines.readBody(BodyReader(responseBody, call, null, 17)) as String
            // The session goes back to api once the body text is in hand, before decoding starts.
            this.api.releaseSession(session)
            val json = JsonHolder2.json
            val result = try {
                json.decode(content, ApplicationData.serializer())
            } catch (ex: SerializationException) {
                // Any SerializationException, for example from a missing required field, becomes a
                // generic ApiException with code 0, so callers see one error type for bad content.
                throw ApiException("Malformed application response", 0)
            }
            // Report the server's data version for this route
            if (method == "GET") {
                // toLongOrNull turns a header of "42" into 42, while an absent or non-numeric
                // header such as "v2" gives null and skips reporting.
                val versionVal = resp.header("Impo-Data-Version")?.toLongOrNull()
                if (versionVal != null) {
                    // When routeKeyForPath returns null, nothing is reported.
                    val version = CacheKeys.routeKeyForPath(pathSegments, queryArgs)
                    if (version != null) {
                        // onDataVersion is optional: with no listener set, the version is dropped.
                        this.api.onDataVersion?.invoke(version, versionVal)
                    }
                }
            }
            // The decoded value is the result of use and so of the method.
            result
        }
    }

    /**
     * Same steps as fetchLy, decoding ApplicationSettings instead, with the same error mapping.
     */
    private suspend fun fetchWf(): ApplicationSettings {
        val method = "GET"
        val body = null
        val queryArgs: Map<String, Any?> = emptyMap()
        val session = this.api.acquireSession()
        val call = if (pathSegments.take(2) == listOf("connectors", "custom")) {
            val request = this.api.buildRequest(method, pathSegments, body, queryArgs)
            this.api.executeWith(request, session, this.api.connectorHttpClient)
        } else {
            val request = this.api.buildRequest(method, pathSegments, body, queryArgs)
            this.api.execute(request, session)
        }
        val response = call.response
        return response.use { resp ->
            if (resp.code != 200) {
                val error = api.errorFor(resp)
                throw error
            }
            val responseBody = resp.body ?: throw ApiException("Response has no body", 0)
            val content = Coroutines.readBody(BodyReader(responseBody, call, null, 24)) as String
            this.api.releaseSession(session)
            val json = JsonHolder2.json
            val result = try {
                json.decode(content, ApplicationSettings.serializer())
            } catch (ex: SerializationException) {
                throw ApiException("Malformed application response", 0)
            }
            // Report the server's data version for this route
            if (method == "GET") {
                val versionVal = resp.header("Impo-Data-Version")?.toLongOrNull()
                if (versionVal != null) {
                    val version = CacheKeys.routeKeyForPath(pathSegments, queryArgs)
                    if (version != null) {
                        this.api.onDataVersion?.invoke(version, versionVal)
                    }
                }
            }
            result
        }
    }

    /**
     * Same steps as fetchLy, decoding ApplicationCatalog. A body that does not fit that serializer
     * ends the call in ApiException with code 0.
     */
    private suspend fun fetchZc(): ApplicationCatalog {
        val method = "GET"
        val body = null
        val queryArgs: Map<String, Any?> = emptyMap()
        val session = this.api.acquireSession()
        val call = if (pathSegments.take(2) == listOf("connectors", "custom")) {
            val request = this.api.buildRequest(method, pathSegments, body, queryArgs)
            this.api.executeWith(request, session, this.api.connectorHttpClient)
        } else {
            val request = this.api.buildRequest(method, pathSegments, body, queryArgs)
            this.api.execute(request, session)
        }
        val response = call.response
        return response.use { resp ->
            if (resp.code != 200) {
                val error = api.errorFor(resp)
                throw error
            }
            val responseBody = resp.body ?: throw ApiException("Response has no body", 0)
            val content = Coroutines.readBody(BodyReader(responseBody, call, null, 25)) as String
            this.api.releaseSession(session)
            val json = JsonHolder2.json
            val result = try {
                json.decode(content, ApplicationCatalog.serializer())
            } catch (ex: SerializationException) {
                throw ApiException("Malformed application response", 0)
            }
            // Report the server's data version for this route
            if (method == "GET") {
                val versionVal = resp.header("Impo-Data-Version")?.toLongOrNull()
                if (versionVal != null) {
                    val version = CacheKeys.routeKeyForPath(pathSegments, queryArgs)
                    if (version != null) {
                        // As in the other methods, the report happens only after decoding
                        // succeeds, so malformed content never updates the data version.
                        this.api.onDataVersion?.invoke(version, versionVal)
                    }
                }
            }
            result
        }
    }

}
