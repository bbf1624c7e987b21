/*
 * Sends the stored JSON body as a POST to the path and decodes the reply, with three variants that
 * differ only in the status they accept and the type they decode. Each variant first reads the
 * current session from apiClient. It then picks one of two transports by the leading path segments
 * and runs the rest inside the response's use block. There it checks the status, reads the body
 * text, refreshes the session and decodes. The response is closed on success and on every throw.
 */
package app.model2

import kotlinx.serialization.SerializationException

/**
 * Sends a POST request for [path] with [json] as its body, checks the response status,
 * reads and decodes the response body and closes the response.
 */
class ApiCall internal constructor(
    private val apiClient: ApiClient2,
    path: List<String>,
    private val json: kotlinx.serialization.json.c?,
) {
    /** The path segments for this API call. */
    public val path: List<String> = path

    /**
     * Succeeds only on status 200 and decodes an ActionResult. Any other status, including 201,
     * ends in toApiException.
     */
    private suspend fun sendRequest(): ActionResult {
        val headers = emptyMap<String, String>()
        val method = "POST"
        // The session is read before the request is sent, so the same object is later handed to
        // refreshSession after a successful read.
        val session = apiClient.acquireSession()
        // Custom connector routes go through the client's own configuration.
        val exchange = if (ListUtils.firstN(this.path, 2) == listOf("connectors", "custom")) {
            // Both branches build the request the same way. Only the executor differs:
            // executeWithConfig also receives apiClient.connectorHttpClient, while execute takes only the
            // client, request and session.
            val request = buildRequest(apiClient, method, path, json, headers)
            val config = apiClient.connectorHttpClient
            apiClient.executeWith(request, session, config)
        } else {
            val request = buildRequest(apiClient, method, path, json, headers)
            execute(apiClient, request, session)
        }
        val httpResponse = exchange.response
        // use closes the response whether the block returns a value or throws from the body,
        // decode or status checks.
        return httpResponse.use { response ->
            if (response.status == 200) {
                val body = response.body
                if (body == null) {
                    // A 200 reply with no body is an error with code 0 rather than an empty
                    // result.
                    throw ApiException("Response has no body", 0)
                } else {
                    val reader = BodyReader(body, exchange, null, 14)
                    // The body is read in full before the session is refreshed, so a read failure
                    // leaves the session untouched.
                    val text = Coroutines.readBody(reader)
                    // The refresh comes before decoding, so a reply that later fails to decode has
                    // still refreshed the session.
                    apiClient.refreshSession(session)
                    val decoded = try {
                        val format = JsonHolder.JsonFormat
                        format.decodeFromString(text, ActionResult.serializer())
                    } catch (ex: SerializationException) {
                        throw ApiException("Malformed application response", 0)
                    }
                    if (method == "GET") {
                        // The callback fires only when the header exists, parses to a number, the
                        // route key is non-null and versionCallback is set. It then receives the
                        // key and the number as a Long.
                        val versionHeader = HttpResponse.findHeader("Impo-Data-Version", response)
                        if (versionHeader != null) {
                            val number = parseNumber(versionHeader)
                            if (number != null) {
                                val longValue = number.toLong()
                                val key = CacheKeys.routeKeyForPath(path, headers)
                                if (key != null) {
                                    val callback = apiClient.onDataVersion
                                    if (callback != null) {
                                        callback(key, longValue)
                                    }
                                }
                            }
                        }
                    }
                    decoded
                }
            } else {
                // Thrown inside use, so the failed response is closed after toApiException has
                // read from it.
                throw toApiException(apiClient, response)
            }
        }
    }

    /**
     * Succeeds only on status 201. For example, a 200 reply here goes to toApiException even with
     * a valid body, and a 201 decodes into a CallTicket.
     */
    private suspend fun createResource(): CallTicket {
        val headers = emptyMap<String, String>()
        val method = "POST"
        val session = apiClient.acquireSession()
        // Custom connector routes go through the client's own configuration.
        val exchange = if (ListUtils.firstN(this.path, 2) == listOf("connectors", "custom")) {
            val request = buildRequest(apiClient, method, path, json, headers)
            val config = apiClient.connectorHttpClient
            apiClient.executeWith(request, session, config)
        } else {
            val request = buildRequest(apiClient, method, path, json, headers)
            execute(apiClient, request, session)
        }
        val httpResponse = exchange.response
        return httpResponse.use { response ->
            if (response.status == 201) {
                val body = response.body
                if (body == null) {
                    throw ApiException("Response has no body", 0)
                } else {
                    // This BodyReader call matches the other two methods' calls except for its
                    // last argument.
                    val reader = BodyReader(body, exchange, null, 15)
                    val text = Coroutines.readBody(reader)
                    // As in sendRequest, the session is refreshed after the full read and before
                    // decoding.
                    apiClient.refreshSession(session)
                    val decoded = try {
                        val format = JsonHolder.JsonFormat
                        format.decodeFromString(text, CallTicket.serializer())
                    } catch (ex: SerializationException) {
                        throw ApiException("Malformed application response", 0)
                    }
                    if (method == "GET") {
                        val versionHeader = HttpResponse.findHeader("Impo-Data-Version", response)
                        if (versionHeader != null) {
                            val number = parseNumber(versionHeader)
                            if (number != null) {
                                val longValue = number.toLong()
                                val key = CacheKeys.routeKeyForPath(path, headers)
                                if (key != null) {
                                    val callback = apiClient.onDataVersion
                                    if (callback != null) {
                                        callback(key, longValue)
                                    }
                                }
                            }
                        }
                    }
                    decoded
                }
            } else {
                throw toApiException(apiClient, response)
            }
        }
    }

    /**
     * Follows sendRequest step for step, accepting only status 200, but decodes a
     * DeviceRecoveryResponse.
     */
    private suspend fun fetchResource(): DeviceRecoveryResponse {
        val headers = emptyMap<String, String>()
        val method = "POST"
        val session = apiClient.acquireSession()
        // Custom connector routes go through the client's own configuration.
        val exchange = if (ListUtils.firstN(this.path, 2) == listOf("connectors", "custom")) {
            val request = buildRequest(apiClient, method, path, json, headers)
            val config = apiClient.connectorHttpClient
            apiClient.executeWith(request, session, config)
        } else {
            val request = buildRequest(apiClient, method, path, json, headers)
            execute(apiClient, request, session)
        }
        val httpResponse = exchange.response
        return httpResponse.use { response ->
            if (response.status == 200) {
                val body = response.body
                if (body == null) {
                    throw ApiException("Response has no body", 0)
                } else {
                    val reader = BodyReader(body, exchange, null, 16)
                    val text = Coroutines.readBody(reader)
                    apiClient.refreshSession(session)
                    // A body that does not fit DeviceRecoveryResponse produces the same "Malformed
                    // application response" error with code 0 as the other methods.
                    val decoded = try {
                        val format = JsonHolder.JsonFormat
                        format.decodeFromString(text, DeviceRecoveryResponse.serializer())
                    } catch (ex: SerializationException) {
                        throw ApiException("Malformed application response", 0)
                    }
                    if (method == "GET") {
                        val versionHeader = HttpResponse.findHeader("Impo-Data-Version", response)
                        if (versionHeader != null) {
                            val number = parseNumber(versionHeader)
                            if (number != null) {
                                val longValue = number.toLong()
                                val key = CacheKeys.routeKeyForPath(path, headers)
                                if (key != null) {
                                    val callback = apiClient.onDataVersion
                                    if (callback != null) {
                                        callback(key, longValue)
                                    }
                                }
                            }
                        }
                    }
                    decoded
                }
            } else {
                // Any status other than 200 is turned into an exception by toApiException, and the
                // response is closed.
                throw toApiException(apiClient, response)
            }
        }
    }
}
