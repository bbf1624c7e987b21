/*
 * Three private suspend functions each send a DELETE request built from the shared path and
 * requestBody. Each one picks the HTTP client from the first two path segments, accepts only one
 * exact status code, reads the body as UTF-8 and decodes it with ApiJson into a fixed response
 * type. Each call takes a slot from apiClient before building the request, passes it to the
 * execute call, and hands it back once the body text has been read. The functions differ only in
 * the expected status and the target type.
 */
package app.model2

import kotlinx.serialization.SerializationException

// Delete requests sent through the API client. Each one checks the response
// status, reads the body and decodes it.
class ApiCall(
    private val apiClient: ApiClient2,
    private val path: List<String>,
    private val requestBody: kotlinx.serialization.json.c_2,
) {

    /**
     * Succeeds only on status 202 exactly. Any other code, 200 included, is turned into the
     * exception that errorFor builds from the response.
     */
    @Throws(ApiException::class, RequestException::class)
    private suspend fun deleteAccepted(): ApplicationResponse {
        val method = "DELETE"
        val query = emptyMap<String, String>()
        // The take(2) check compares whole segments. For example, ["connectors","custom","a"] goes
        // to customHttpClient, while ["connectors"] takes to ["connectors"], is not equal, and
        // goes to the default client.
        val slot = apiClient.acquireSlot()
        // Paths under connectors/custom go through the client's separate HTTP client.
        val call = if (path.take(2) != listOf("connectors", "custom")) {
            val request = apiClient.buildRequest(method, path, requestBody, query)
            apiClient.execute(request, slot)
        } else {
            val request = apiClient.buildRequest(method, path, requestBody, query)
            apiClient.executeWith(request, slot, apiClient.customHttpClient)
        }

        // Because the work runs inside use, the response is closed on every exit: after a normal
        // return, after the status throw, and after the decode throw.
        call.response.use { response ->
            if (response.code != 202) {
                throw apiClient.errorFor(response)
            }

            // A missing body is reported with code 0, so the HTTP status is not carried in this
            // exception.
            val body = response.body ?: throw ApiException("Response has no body", 0)
            val responseBody = CoroutineHelpers.scoped { body.readUtf8() }
            // The slot is handed back after the text is fully read and before decoding, so parsing
            // does not hold it.
            apiClient.releaseSlot(slot)

            val result = try {
                // Only SerializationException is rewrapped, as a fixed message with code 0 and no
                // cause attached. Any other exception from decode passes through unchanged.
                ApiJson.codec.decode(responseBody, app.model2.ApplicationResponse.Companion.serializer())
            } catch (e: SerializationException) {
                throw ApiException("Malformed application response", 0)
            }

            // Reports the data version of GET responses to the client's listener.
            if (method == "GET") {
                val version = response.header("Impo-Data-Version")?.toLongOrNull()
                if (version != null) {
                    val key = DataVersionKeys.keyFor(path, query)
                    if (key != null) {
                        apiClient.onDataVersion?.invoke(key, version)
                    }
                }
            }
            // use is inline, so this return leaves the whole function, and the response is closed
            // before the value reaches the caller.
            return result
        }
    }

    /**
     * Follows the same steps as deleteAccepted but requires status 200 and decodes into
     * ConnectorResponse. A 202 from the server is treated as an error here.
     */
    @Throws(ApiException::class, RequestException::class)
    private suspend fun deleteOkConnector(): ConnectorResponse {
        val method = "DELETE"
        val query = emptyMap<String, String>()
        val slot = apiClient.acquireSlot()
        // Paths under connectors/custom go through the client's separate HTTP client.
        val call = if (path.take(2) != listOf("connectors", "custom")) {
            val request = apiClient.buildRequest(method, path, requestBody, query)
            apiClient.execute(request, slot)
        } else {
            val request = apiClient.buildRequest(method, path, requestBody, query)
            apiClient.executeWith(request, slot, apiClient.customHttpClient)
        }

        call.response.use { response ->
            if (response.code != 200) {
                throw apiClient.errorFor(response)
            }

            val body = response.body ?: throw ApiException("Response has no body", 0)
            val responseBody = CoroutineHelpers.scoped { body.readUtf8() }
            // The slot is returned here only after the body is read, which matches deleteAccepted.
            apiClient.releaseSlot(slot)

            val result = try {
                ApiJson.codec.decode(responseBody, app.model2.ConnectorResponse.Companion.serializer())
            } catch (e: SerializationException) {
                throw ApiException("Malformed application response", 0)
            }

            // Reports the data version of GET responses to the client's listener.
            if (method == "GET") {
                val version = response.header("Impo-Data-Version")?.toLongOrNull()
                if (version != null) {
                    val key = DataVersionKeys.keyFor(path, query)
                    if (key != null) {
                        apiClient.onDataVersion?.invoke(key, version)
                    }
                }
            }
            return result
        }
    }

    /**
     * Follows the same steps, requires status 200 and decodes into CustomResponse.
     */
    @Throws(ApiException::class, RequestException::class)
    private suspend fun deleteOkCustom(): CustomResponse {
        val method = "DELETE"
        val query = emptyMap<String, String>()
        val slot = apiClient.acquireSlot()
        // Paths under connectors/custom go through the client's separate HTTP client.
        val call = if (path.take(2) != listOf("connectors", "custom")) {
            val request = apiClient.buildRequest(method, path, requestBody, query)
            apiClient.execute(request, slot)
        } else {
            val request = apiClient.buildRequest(method, path, requestBody, query)
            // With a path such as ["connectors","custom"], the request runs on customHttpClient
            // with the same slot.
            apiClient.executeWith(request, slot, apiClient.customHttpClient)
        }

        call.response.use { response ->
            if (response.code != 200) {
                throw apiClient.errorFor(response)
            }

            val body = response.body ?: throw ApiException("Response has no body", 0)
            val responseBody = CoroutineHelpers.scoped { body.readUtf8() }
            apiClient.releaseSlot(slot)

            val result = try {
                ApiJson.codec.decode(responseBody, app.model2.CustomResponse.Companion.serializer())
            } catch (e: SerializationException) {
                throw ApiException("Malformed application response", 0)
            }

            // Reports the data version of GET responses to the client's listener.
            if (method == "GET") {
                val version = response.header("Impo-Data-Version")?.toLongOrNull()
                if (version != null) {
                    val key = DataVersionKeys.keyFor(path, query)
                    if (key != null) {
                        apiClient.onDataVersion?.invoke(key, version)
                    }
                }
            }
            // The decoded CustomResponse is returned after the response has been closed by use.
            return result
        }
    }

}
