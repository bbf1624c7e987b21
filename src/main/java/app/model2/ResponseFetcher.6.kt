/*
 * Fetches or submits the resource at a fixed path through the shared client. Each private suspend
 * method acquires a session, then builds and runs the request, checks the status, reads the body,
 * completes the session and decodes the JSON. Paths starting with connectors/custom run through
 * executeWith with the client's httpClient, and other paths run through execute. An unexpected
 * status becomes the client's error, while a missing body or undecodable JSON becomes an
 * ApiException with code 0.
 */
package app.model2

import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.SerializationException

/**
 * Holds the target path as a list of segments, and its first two segments decide which execute
 * route a request takes.
 */
class ResponseFetcher(
    private val variant: Int,
    private val client: ApiClient2,
    private val path: List<String>,
) {

    /**
     * Performs a GET on the path and decodes the body as ApplicationResponse, and only status 200
     * counts as success.
     */
    private suspend fun fetchConfig(): Any? {
        val query = emptyMap<String, String>()
        val method = "GET"
        val session = client.acquireSession()
        // Custom connectors go through the client's own HTTP client
        val result = when (path.take(2)) {
            listOf("connectors", "custom") -> {
                val exchange = client.buildRequest("GET", path, body = null, query)
                client.executeWith(exchange, session, client.httpClient)
            }
            else -> {
                val exchange = client.buildRequest("GET", path, body = null, query)
                client.execute(exchange, session)
            }
        }
        val response = result.response
        // use closes the response on every exit from the block, including the exceptions thrown
        // inside it.
        return response.use {
            if (response.code != 200) {
                throw client.errorFor(response)
            }
            val responseBody = response.body ?: throw ApiException("Response has no body", 0)
            val text = coroutineScope { responseBody.string() }
            // The session is completed only after the body has been read, so a bad status or a
            // missing body throws before this call is reached.
            client.completeSession(session)
            val decoded = try {
                JsonCodec.json.decode(text, ApplicationResponse.serializer())
            } catch (e: SerializationException) {
                // The serialization cause is dropped, and callers see only this message with code
                // 0.
                throw ApiException("Malformed application response", 0)
            }
            // Report the data version the server sent for this resource
            if (method == "GET") {
                // A successful GET hands a numeric data-version header to the client's
                // onDataVersion callback.
                val header = response.header("Impo-Data-Version")
                if (header != null) {
                    // toLongOrNull yields null for values that are not numbers, such as an empty
                    // header or "12a", so those are ignored rather than thrown.
                    val version = header.toLongOrNull()
                    if (version != null) {
                        // Nothing is reported when dataVersionKey gives null or when onDataVersion
                        // is not set.
                        val key = dataVersionKey(path, query)
                        if (key != null) {
                            client.onDataVersion?.invoke(key, version)
                        }
                    }
                }
            }
            // The decoded value is the result of the use block, and so of the method.
            decoded
        }
    }

    /**
     * Follows the same sequence as fetchConfig, with the same 200 check and data-version
     * reporting, but decodes the body as a Snapshot.
     */
    private suspend fun fetchManifest(): Any? {
        val query = emptyMap<String, String>()
        val method = "GET"
        val session = client.acquireSession()
        // Custom connectors go through the client's own HTTP client
        val result = when (path.take(2)) {
            listOf("connectors", "custom") -> {
                val exchange = client.buildRequest("GET", path, body = null, query)
                client.executeWith(exchange, session, client.httpClient)
            }
            else -> {
                val exchange = client.buildRequest("GET", path, body = null, query)
                client.execute(exchange, session)
            }
        }
        val response = result.response
        return response.use {
            if (response.code != 200) {
                throw client.errorFor(response)
            }
            val responseBody = response.body ?: throw ApiException("Response has no body", 0)
            val text = coroutineScope { responseBody.string() }
            client.completeSession(session)
            val decoded = try {
                JsonCodec.json.decode(text, Snapshot.serializer())
            } catch (e: SerializationException) {
                throw ApiException("Malformed application response", 0)
            }
            // Report the data version the server sent for this resource
            if (method == "GET") {
                val header = response.header("Impo-Data-Version")
                if (header != null) {
                    val version = header.toLongOrNull()
                    if (version != null) {
                        val key = dataVersionKey(path, query)
                        if (key != null) {
                            client.onDataVersion?.invoke(key, version)
                        }
                    }
                }
            }
            decoded
        }
    }

    /**
     * Sends a POST with no request body and decodes the reply as ApplicationResponse.
     */
    private suspend fun submitResource(): Any? {
        val query = emptyMap<String, String>()
        val method = "POST"
        val session = client.acquireSession()
        // Custom connectors go through the client's own HTTP client
        val result = when (path.take(2)) {
            listOf("connectors", "custom") -> {
                val exchange = client.buildRequest("POST", path, body = null, query)
                client.executeWith(exchange, session, client.httpClient)
            }
            else -> {
                val exchange = client.buildRequest("POST", path, body = null, query)
                client.execute(exchange, session)
            }
        }
        val response = result.response
        return response.use {
            // Only 202 is accepted here, so any other status, including 200, is turned into the
            // client's error.
            if (response.code != 202) {
                throw client.errorFor(response)
            }
            val responseBody = response.body ?: throw ApiException("Response has no body", 0)
            val text = coroutineScope { responseBody.string() }
            client.completeSession(session)
            val decoded = try {
                JsonCodec.json.decode(text, ApplicationResponse.serializer())
            } catch (e: SerializationException) {
                throw ApiException("Malformed application response", 0)
            }
            // Report the data version the server sent for this resource
            if (method == "GET") {
                val header = response.header("Impo-Data-Version")
                if (header != null) {
                    val version = header.toLongOrNull()
                    if (version != null) {
                        val key = dataVersionKey(path, query)
                        if (key != null) {
                            client.onDataVersion?.invoke(key, version)
                        }
                    }
                }
            }
            decoded
        }
    }
}
