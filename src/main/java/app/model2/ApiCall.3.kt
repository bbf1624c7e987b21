/*
 * Sends a POST with a fixed JSON body to a fixed path and decodes the 201 reply into one of three
 * response types. Each method gets a session from the ApiClient2, builds the request, and runs it
 * either directly or with the client's config, depending on the first two path segments. It then
 * reads the body text, releases the session and returns the decoded value. A status other than
 * 201, a missing body or an undecodable body ends in an exception.
 */
package app.model2

import kotlinx.serialization.SerializationException
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.json.c_2

/**
 * Each instance is bound to one path and one body, so every call on it sends the same request
 * again.
 */
public class ApiCall(json: c_2, apiClient: ApiClient2, path: List<String>, apiVersion: Int) {
  private val json: c_2 = json

  private val apiClient: ApiClient2 = apiClient

  private val path: List<String> = path

  private val apiVersion: Int = apiVersion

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
      if (r.statusCode != 201) {
        throw apiClient.errorFor(r)
      }
      // The 0 passed with the message is not the HTTP status.
      val body = r.body ?: throw ApiException("Response has no body", 0)
      val text = coroutineScope { body.string() }
      // The session is released only after the whole body text has been read.
      apiClient.releaseSession(session)
      val decoded = try {
        lenientDecoder.decodeFromString(text, FamilyResponse.serializer())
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
      if (r.statusCode != 201) {
        throw apiClient.errorFor(r)
      }
      val body = r.body ?: throw ApiException("Response has no body", 0)
      val text = coroutineScope { body.string() }
      apiClient.releaseSession(session)
      val decoded = try {
        lenientDecoder.decodeFromString(text, FamilyMemberWithCode.serializer())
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
      if (r.statusCode != 201) {
        throw apiClient.errorFor(r)
      }
      val body = r.body ?: throw ApiException("Response has no body", 0)
      val text = coroutineScope { body.string() }
      apiClient.releaseSession(session)
      val decoded = try {
        lenientDecoder.decodeFromString(text, ScheduledTask.serializer())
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
}
