/*
 * Sends a POST request with a JSON body to an API path through an ApiClient, then checks the
 * status, reads the body as text and decodes it into a typed response. All three methods follow
 * the same sequence. They acquire a session, choose the HTTP client by path prefix and execute the
 * request. Inside response.use they check the status, read the body, release the session and
 * decode. Paths beginning with "connectors", "custom" run through client.connectorHttpClient, and
 * all others through client.execute. The methods differ only in the accepted status code and the
 * serializer.
 */
package app.model2

import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.c_2

/**
 * Api calls that post a JSON body with the client's session and decode the typed response.
 */
object ApiCall {

    /**
     * Returns a PostResponse only for status 200. Any other status throws the exception built by
     * client.errorFor. A missing body or undecodable text throws ApiException with code 0.
     */
    suspend fun postForResponse(client: ApiClient, path: List<String>, body: c_2): PostResponse {
        val query = emptyMap<String, String>()
        val method = "POST"
        val session = client.acquireSession()
        // Custom connector routes go through the connector HTTP client.
        val result = if (path.take(2) != listOf("connectors", "custom")) {
            // path.take(2) compares only the first two segments. ["connectors", "custom", "x"]
            // takes the connector branch. ["connectors"] gives a one-element list, so it takes
            // this branch. Both branches build an identical request.
            val request = client.buildRequest("POST", path, body, query)
            client.execute(request, session)
        } else {
            val request = client.buildRequest("POST", path, body, query)
            client.executeWith(request, session, client.connectorHttpClient)
        }
        val response = result.response
        // use closes the response when the block ends, whether it returns the decoded value or
        // throws.
        return response.use {
            if (response.code != 200) {
                throw client.errorFor(response)
            }
            val responseBody = response.body ?: throw ApiException("Response has no body", 0)
            // The whole body is read into one string before decoding, so large responses are held
            // fully in memory.
            val text = coroutineScope { responseBody.string() }
            // The session is released after the body text has been read and before decoding
            // starts.
            client.releaseSession(session)
            val decoded = try {
                JsonHolder2.json.decodeFromString(PostResponse.serializer(), text)
            } catch (e: SerializationException) {
                // The SerializationException is not kept as a cause. Callers see only this message
                // and code 0.
                throw ApiException("Malformed application response", 0)
            }
            if (method == "GET") {
                response.header("Impo-Data-Version")?.toLongOrNull()?.let { dataVersion ->
                    routeKey(path, query)?.let { key ->
                        client.onDataVersion?.invoke(key, dataVersion)
                    }
                }
            }
            decoded
        }
    }

    /**
     * Uses the same sequence as postForResponse but succeeds only on status 202. A 200 reply is
     * passed to client.errorFor like any other status.
     */
    suspend fun postAccepted(client: ApiClient, path: List<String>, body: c_2): AcceptedResponse {
        val query = emptyMap<String, String>()
        val method = "POST"
        val session = client.acquireSession()
        // Custom connector routes go through the connector HTTP client.
        val result = if (path.take(2) != listOf("connectors", "custom")) {
            val request = client.buildRequest("POST", path, body, query)
            client.execute(request, session)
        } else {
            val request = client.buildRequest("POST", path, body, query)
            client.executeWith(request, session, client.connectorHttpClient)
        }
        val response = result.response
        return response.use {
            // For example, a server answering 200 instead of 202 makes this method throw, even
            // though postForResponse would accept that reply.
            if (response.code != 202) {
                throw client.errorFor(response)
            }
            val responseBody = response.body ?: throw ApiException("Response has no body", 0)
            val text = coroutineScope { responseBody.string() }
            client.releaseSession(session)
            val decoded = try {
                JsonHolder2.json.decodeFromString(AcceptedResponse.serializer(), text)
            } catch (e: SerializationException) {
                throw ApiException("Malformed application response", 0)
            }
            if (method == "GET") {
                response.header("Impo-Data-Version")?.toLongOrNull()?.let { dataVersion ->
                    routeKey(path, query)?.let { key ->
                        client.onDataVersion?.invoke(key, dataVersion)
                    }
                }
            }
            decoded
        }
    }

    /**
     * Uses the same sequence and status rule as postForResponse (200 only), but decodes into
     * PostResult.
     */
    suspend fun postForResult(client: ApiClient, path: List<String>, body: c_2): PostResult {
        val query = emptyMap<String, String>()
        val method = "POST"
        val session = client.acquireSession()
        // Custom connector routes go through the connector HTTP client.
        val result = if (path.take(2) != listOf("connectors", "custom")) {
            val request = client.buildRequest("POST", path, body, query)
            client.execute(request, session)
        } else {
            val request = client.buildRequest("POST", path, body, query)
            client.executeWith(request, session, client.connectorHttpClient)
        }
        val response = result.response
        return response.use {
            if (response.code != 200) {
                throw client.errorFor(response)
            }
            val responseBody = response.body ?: throw ApiException("Response has no body", 0)
            val text = coroutineScope { responseBody.string() }
            client.releaseSession(session)
            val decoded = try {
                // Any JSON that does not match the PostResult serializer ends in the ApiException
                // below.
                JsonHolder2.json.decodeFromString(PostResult.serializer(), text)
            } catch (e: SerializationException) {
                throw ApiException("Malformed application response", 0)
            }
            if (method == "GET") {
                response.header("Impo-Data-Version")?.toLongOrNull()?.let { dataVersion ->
                    routeKey(path, query)?.let { key ->
                        client.onDataVersion?.invoke(key, dataVersion)
                    }
                }
            }
            decoded
        }
    }
}
