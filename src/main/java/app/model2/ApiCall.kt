/*
 * Sends one of three fixed requests for the stored path and JSON body through ApiClient2 and
 * decodes the reply into a typed model. Each private method follows the same order: obtain a
 * session, build the request, pick a sender by the path's first two segments, check one expected
 * status, read the body, release the session, then decode. Any other status is thrown as the
 * client's exception for that response, and a body that fails to decode becomes an ApiException.
 * The three methods differ only in HTTP method, expected status and result type.
 */
package app.model2

import kotlinx.serialization.SerializationException
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.json.JsonElement as c_2
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import app.model2.CacheKeys.routeKeyForPath
import app.model2.CacheKeys.routeKeyForPath as dataVersionKey

// Sends typed API requests for one path and request body and decodes the
// response of each.
internal class ApiCall(
    private val apiVersion: Int,

    private val apiClient: ApiClient2,
    private val path: List<String>,
    private val json: c_2?
) : suspend (CoroutineScope) -> Any? {

    /** The merged form that callers build (TaskCreateRequest: kind 19, `scheduled-tasks` POST). */
    constructor(apiVersion: Int, apiClient: ApiClient2, path: List<String>, json: c_2?, completion: Continuation<*>?) :
        this(apiVersion, apiClient, path, json)

    /**
     * apiVersion is the merged body's kind. Only kind 19 (create a scheduled task; the reply is
     * the saved task, 201) is built by the app's code; no caller builds another kind.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? = when (apiVersion) {
        19 -> postOtherData()
        else -> throw IllegalArgumentException("No request of kind $apiVersion")
    }

    /**
     * PATCHes the path and treats only 200 as success, decoding the reply body into UserModel.
     */
    private suspend fun patchRequest(): UserModel {
        // No extra parameters are passed, so the request carries only the path segments and the
        // stored json.
        val inline = emptyMap<String, String>()

        val method = "PATCH"
        // The session is acquired before the request is built because both senders take it
        // alongside the request.
        val session = apiClient.acquireSession()

        // Custom connector routes go through the separately configured client
        val result = if (path.take(2) == listOf("connectors", "custom")) {
            // Only a path whose first two segments are exactly connectors then custom uses
            // sendWithConfig with the client's config; a path of just [connectors] gives a
            // one-element take(2), fails the comparison and goes to sendRequest.
            val request = apiClient.buildRequest(method, path, json, inline)
            apiClient.executeWith(request, session, apiClient.connectorHttpClient)
        } else {
            val request = apiClient.buildRequest(method, path, json, inline)
            apiClient.sendRequest(request, session)
        }

        // use closes the response when the block ends, including when one of the throws inside
        // leaves it.
        return result.response.use { response ->
            when (response.code) {
                200 -> {
                    // A 200 reply with a null body is turned into an ApiException rather than an
                    // empty result.
                    val body = response.body
                        ?: throw ApiException("Response has no body", 0)

                    // The body is read inside coroutineScope, so this line returns only after the
                    // read and any coroutines it starts have finished.
                    val bodyText = apiClient.readText(result, body)

                    // The session is released after the payload string is in hand and before
                    // decoding, so a decoding failure happens with the session already handed
                    // back.
                    apiClient.releaseSession(session)

                    val decoded = try {
                        JsonHolder2.json.decodeFromString(UserModel.serializer(), bodyText)
                    } catch (e: SerializationException) {
                        // Decoder errors are replaced by a generic ApiException, so callers never
                        // see SerializationException from this method.
                        throw ApiException("Malformed application response", 0)
                    }
                    // update shared version if present

                    if (method == "GET") {
                        response.header("Impo-Data-Version")?.toLongOrNull()?.let { version ->
                            val routeKey = dataVersionKey(path, inline)
                            if (routeKey != null) {
                                apiClient.onDataVersion?.invoke(routeKey, version)
                            }
                        }
                    }
                    decoded
                }


                else -> throw apiClient.errorFor(response)
            }
        }
    }


    /**
     * POSTs the path and treats only 202 as success, decoding the reply as BatchReceipt; even a
     * 200 reply is thrown via toApiException.
     */
    private suspend fun postRequest(): BatchReceipt {
        val inline = emptyMap<String, String>()

        val method = "POST"
        val session = apiClient.acquireSession()

        // Custom connector routes go through the separately configured client
        val result = if (path.take(2) == listOf("connectors", "custom")) {
            val request = apiClient.buildRequest(method, path, json, inline)
            apiClient.executeWith(request, session, apiClient.connectorHttpClient)
        } else {
            val request = apiClient.buildRequest(method, path, json, inline)
            apiClient.sendRequest(request, session)
        }

        return result.response.use { response ->
            when (response.code) {
                202 -> {
                    val body = response.body
                        ?: throw ApiException("Response has no body", 0)

                    val bodyText = apiClient.readText(result, body)

                    apiClient.releaseSession(session)

                    val decoded = try {
                        JsonHolder2.json.decodeFromString(BatchReceipt.serializer(), bodyText)
                    } catch (e: SerializationException) {
                        throw ApiException("Malformed application response", 0)
                    }
                    // update shared version if present

                    if (method == "GET") {
                        response.header("Impo-Data-Version")?.toLongOrNull()?.let { version ->
                            val routeKey = dataVersionKey(path, inline)
                            if (routeKey != null) {
                                apiClient.onDataVersion?.invoke(routeKey, version)
                            }
                        }
                    }
                    decoded
                }


                else -> throw apiClient.errorFor(response)
            }
        }
    }


    /**
     * Sends the same PATCH as patchRequest with the same 200 check, but decodes the body as
     * BriefItemState instead of UserModel.
     */
    private suspend fun patchRequestTyped(): BriefItemState {
        val inline = emptyMap<String, String>()

        val method = "PATCH"
        val session = apiClient.acquireSession()

        // Custom connector routes go through the separately configured client
        val result = if (path.take(2) == listOf("connectors", "custom")) {
            val request = apiClient.buildRequest(method, path, json, inline)
            apiClient.executeWith(request, session, apiClient.connectorHttpClient)
        } else {
            val request = apiClient.buildRequest(method, path, json, inline)
            apiClient.sendRequest(request, session)
        }

        return result.response.use { response ->
            when (response.code) {
                200 -> {
                    val body = response.body
                        ?: throw ApiException("Response has no body", 0)

                    val bodyText = apiClient.readText(result, body)

                    apiClient.releaseSession(session)

                    val decoded = try {
                        // The serializer is passed explicitly, so the type argument and
                        // BriefItemState.serializer() must name the same class.
                        JsonHolder2.json.decodeFromString(BriefItemState.serializer(), bodyText)
                    } catch (e: SerializationException) {
                        throw ApiException("Malformed application response", 0)
                    }
                    // update shared version if present

                    if (method == "GET") {
                        response.header("Impo-Data-Version")?.toLongOrNull()?.let { version ->
                            val routeKey = dataVersionKey(path, inline)
                            if (routeKey != null) {
                                apiClient.onDataVersion?.invoke(routeKey, version)
                            }
                        }
                    }
                    decoded
                }


                else -> throw apiClient.errorFor(response)
            }
        }
    }

  /**
   * Expects the reply to be a FamilyResponse; the three methods differ only in the serializer
   * passed to the decoder.
   */
  public suspend fun postCustomConnector(): FamilyResponse {
    val method = "POST"
    val headers = emptyMap<String, String>()
    val session = apiClient.acquireSession()
    // Custom connector routes are sent with the client's own configuration.
    val response = if (path.take(2) != listOf("connectors", "custom")) {
      val builtRequest = apiClient.buildRequest("POST", path, json, headers)
      apiClient.executeRequest(builtRequest, session)
    } else {
      val builtRequest = apiClient.buildRequest("POST", path, json, headers)
      apiClient.executeWith(builtRequest, session, apiClient.connectorHttpClient)
    }
    // use closes the response whether the block returns or throws.
    response.response.use { r ->
      if (r.code != 201) {
        throw apiClient.errorFor(r)
      }
      // The 0 passed with the message is not the HTTP status.
      val body = r.body ?: throw ApiException("Response has no body", 0)
      val text = coroutineScope { body.string() }
      // The session is released only after the whole body text has been read.
      apiClient.releaseSession(session)
      val decoded = try {
        JsonHolder2.json.decodeFromString(FamilyResponse.serializer(), text)
      } catch (e: SerializationException) {
        throw ApiException("Malformed application response", 0)
      }
      if (method == "GET") {
        val version = r.header("Impo-Data-Version")?.toLongOrNull()
        if (version != null) {
          val key = routeKeyForPath(path, headers)
          if (key != null) {
            apiClient.onUpdate?.invoke(key, version)
          }
        }
      }
      return decoded
    }
  }

  /**
   * Same flow as postCustomConnector, returning a FamilyMemberWithCode.
   */
  public suspend fun postPlainData(): FamilyMemberWithCode {
    val method = "POST"
    val headers = emptyMap<String, String>()
    val session = apiClient.acquireSession()
    // Custom connector routes are sent with the client's own configuration.
    val response = if (path.take(2) != listOf("connectors", "custom")) {
      val builtRequest = apiClient.buildRequest("POST", path, json, headers)
      apiClient.executeRequest(builtRequest, session)
    } else {
      val builtRequest = apiClient.buildRequest("POST", path, json, headers)
      apiClient.executeWith(builtRequest, session, apiClient.connectorHttpClient)
    }
    response.response.use { r ->
      if (r.code != 201) {
        throw apiClient.errorFor(r)
      }
      val body = r.body ?: throw ApiException("Response has no body", 0)
      val text = coroutineScope { body.string() }
      apiClient.releaseSession(session)
      val decoded = try {
        JsonHolder2.json.decodeFromString(FamilyMemberWithCode.serializer(), text)
      } catch (e: SerializationException) {
        throw ApiException("Malformed application response", 0)
      }
      if (method == "GET") {
        val version = r.header("Impo-Data-Version")?.toLongOrNull()
        if (version != null) {
          val key = routeKeyForPath(path, headers)
          if (key != null) {
            apiClient.onUpdate?.invoke(key, version)
          }
        }
      }
      return decoded
    }
  }

  /**
   * Same flow again, returning a ScheduledTask.
   */
  public suspend fun postOtherData(): ScheduledTask {
    val method = "POST"
    val headers = emptyMap<String, String>()
    val session = apiClient.acquireSession()
    // Custom connector routes are sent with the client's own configuration.
    val response = if (path.take(2) != listOf("connectors", "custom")) {
      val builtRequest = apiClient.buildRequest("POST", path, json, headers)
      apiClient.executeRequest(builtRequest, session)
    } else {
      val builtRequest = apiClient.buildRequest("POST", path, json, headers)
      apiClient.executeWith(builtRequest, session, apiClient.connectorHttpClient)
    }
    response.response.use { r ->
      if (r.code != 201) {
        throw apiClient.errorFor(r)
      }
      val body = r.body ?: throw ApiException("Response has no body", 0)
      val text = coroutineScope { body.string() }
      apiClient.releaseSession(session)
      val decoded = try {
        JsonHolder2.json.decodeFromString(ScheduledTask.serializer(), text)
      } catch (e: SerializationException) {
        throw ApiException("Malformed application response", 0)
      }
      if (method == "GET") {
        val version = r.header("Impo-Data-Version")?.toLongOrNull()
        if (version != null) {
          val key = routeKeyForPath(path, headers)
          if (key != null) {
            apiClient.onUpdate?.invoke(key, version)
          }
        }
      }
      // return exits the method from inside use, so the response is closed before the value
      // reaches the caller.
      return decoded
    }
  }

    /**
     * Succeeds only on status exactly 200, so any other code, including another 2xx, is thrown as
     * the exception built by ApiClient2.errorFor.
     */
    suspend fun post(): BriefActionResponse {
        val method = "POST"
        val segments = path
        val headers = emptyMap<String, String>()
        val token = apiClient.acquireSession()
        // Custom connector routes (first two segments connectors, custom) use the connector
        // client. Both branches build the same request, and only the sender differs.
        val authorized = if (segments.take(2) == listOf("connectors", "custom")) {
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
            // Decoding uses the shared format, not the body given to the constructor. Any
            // SerializationException becomes an ApiException with code 0 and the original cause
            // dropped.
            val decoded = try {
                JsonHolder2.json.decodeFromString<BriefActionResponse>(text)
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
        val authorized = if (segments.take(2) == listOf("connectors", "custom")) {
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
                JsonHolder2.json.decodeFromString<StatusResponse>(text)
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
        val authorized = if (segments.take(2) == listOf("connectors", "custom")) {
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
                JsonHolder2.json.decodeFromString<CyviDex>(text)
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
