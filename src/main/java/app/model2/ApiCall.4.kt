/*
 * Sends a POST to the application API and decodes the JSON reply into a typed result. Each method
 * follows the same sequence: get a session, build and send the request, check for a single
 * expected status, read the body, release the session, then decode. The three methods differ only
 * in the status they accept and the serializer they use, so a change to one must be copied to the
 * others. Path, body and client are fixed at construction, so one instance can be submitted
 * repeatedly.
 */
package app.model2

import kotlinx.serialization.SerializationException as DecodingException
import okhttp3.Response as HttpResponse
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.json.c_2

// POST calls to the application API that decode the response body into a typed result.
// Each call expects one status code and releases the session once the body has been read.
class ApiCall(
    private val apiClient: ApiClient2,
    private val path: List<String>,
    private val requestBody: c_2,
) {

    /**
     * Accepts only 202 and decodes an AcceptedResponse.
     */
    suspend fun submitAccepted(): AcceptedResponse {
        val method = "POST"
        // The session is passed into the send and released only after the body has been fully
        // read.
        val session: SessionToken = apiClient.acquireSession()
        // Custom connector paths are sent with the client's own configuration.
        val call = if (path.take(2) != listOf("connectors", "custom")) {
            // take(2) returns fewer elements for shorter paths, so they never match. For example,
            // ["connectors"] goes through send, while ["connectors","custom","x"] goes through
            // sendWithConfig.
            apiClient.send(apiClient.buildRequest("POST", path, requestBody, emptyMap()), session)
        } else {
            apiClient.executeWith(apiClient.buildRequest("POST", path, requestBody, emptyMap()), session, apiClient.connectorHttpClient)
        }
        // use closes the response both on return and when any of the throws below fires.
        return call.response.use { response ->
            if (response.statusCode != 202)
                // The exception comes from the client's errorFor, built from this response, and is
                // thrown while the response is still open.
                throw apiClient.errorFor(response)
            // A response with no body is reported as an ApiException, not as an empty result.
            val body = response.body ?: throw ApiException("Response has no body", 0)
            // coroutineScope suspends until readAll and any child coroutines it starts have
            // finished.
            val bodyText = coroutineScope { body.readAll() }
            // The release comes before decoding, so a malformed body still leaves the session
            // released.
            apiClient.releaseSession(session)
            val result = try {
                // Only DecodingException is converted to ApiException. Other exceptions from
                // decode propagate unchanged.
                JsonFormat.decode(bodyText, AcceptedResponse.serializer())
            } catch (e: DecodingException) {
                throw ApiException("Malformed application response", 0)
            }
            if (method == "GET") {
                HttpResponse.headerValue("Impo-Data-Version", response)?.toLongOrNull()?.let { version ->
                    routeKeyForPath(path, emptyMap())?.let { key ->
                        apiClient.onDataVersion?.invoke(key, version)
                    }
                }
            }
            // The value of the use block becomes the method's return value.
            result
        }
    }

    /**
     * Same flow as submitAccepted, but it requires 201 and decodes a CreatedResponse.
     */
    suspend fun submitCreated(): CreatedResponse {
        val method = "POST"
        val session: SessionToken = apiClient.acquireSession()
        // Custom connector paths are sent with the client's own configuration.
        val call = if (path.take(2) != listOf("connectors", "custom")) {
            apiClient.send(apiClient.buildRequest("POST", path, requestBody, emptyMap()), session)
        } else {
            apiClient.executeWith(apiClient.buildRequest("POST", path, requestBody, emptyMap()), session, apiClient.connectorHttpClient)
        }
        return call.response.use { response ->
            if (response.statusCode != 201)
                throw apiClient.errorFor(response)
            val body = response.body ?: throw ApiException("Response has no body", 0)
            val bodyText = coroutineScope { body.readAll() }
            apiClient.releaseSession(session)
            val result = try {
                JsonFormat.decode(bodyText, CreatedResponse.serializer())
            } catch (e: DecodingException) {
                throw ApiException("Malformed application response", 0)
            }
            if (method == "GET") {
                HttpResponse.headerValue("Impo-Data-Version", response)?.toLongOrNull()?.let { version ->
                    routeKeyForPath(path, emptyMap())?.let { key ->
                        apiClient.onDataVersion?.invoke(key, version)
                    }
                }
            }
            result
        }
    }

    /**
     * Same flow again, requiring 200 and decoding an OkResponse.
     */
    suspend fun submitOk(): OkResponse {
        val method = "POST"
        val session: SessionToken = apiClient.acquireSession()
        // Custom connector paths are sent with the client's own configuration.
        val call = if (path.take(2) != listOf("connectors", "custom")) {
            apiClient.send(apiClient.buildRequest("POST", path, requestBody, emptyMap()), session)
        } else {
            apiClient.executeWith(apiClient.buildRequest("POST", path, requestBody, emptyMap()), session, apiClient.connectorHttpClient)
        }
        return call.response.use { response ->
            if (response.statusCode != 200)
                throw apiClient.errorFor(response)
            val body = response.body ?: throw ApiException("Response has no body", 0)
            val bodyText = coroutineScope { body.readAll() }
            // Runs only when the status was 200 and the body was present and fully read.
            apiClient.releaseSession(session)
            val result = try {
                JsonFormat.decode(bodyText, OkResponse.serializer())
            } catch (e: DecodingException) {
                throw ApiException("Malformed application response", 0)
            }
            if (method == "GET") {
                HttpResponse.headerValue("Impo-Data-Version", response)?.toLongOrNull()?.let { version ->
                    routeKeyForPath(path, emptyMap())?.let { key ->
                        apiClient.onDataVersion?.invoke(key, version)
                    }
                }
            }
            // The decoded OkResponse is returned after use has closed the response.
            result
        }
    }
}
