/*
 * Fetches the resource at a fixed path with GET and decodes its JSON body into one of three
 * payload types, one private method per type. Each method gets a session, sends the request, reads
 * the whole body, and decodes it. On a numeric "Impo-Data-Version" header it reports the version
 * under the path's route key to the client's change listener. The three methods differ only in the
 * payload type and the last argument given to BodyReader2. They share the mutable method field,
 * which each call overwrites at its start.
 */
package app.model2

import kotlinx.serialization.SerializationException

/**
 * pathSegments is used both to build the request URL and to derive the cache route key, so both
 * always describe the same route.
 */
class ResponseFetcher(
    private val retryLimit: Int,
    private val api: ApiClient2,
    private val pathSegments: List<String>
) {
    /**
     * Holds the HTTP verb of the latest call; each fetch sets it before anything else, so a later
     * check reads this call's value.
     */
    private var method: String? = null

    /**
     * Returns the decoded PageDataPayload only for status 200; any other status, a missing body or
     * bad JSON ends in an exception.
     */
    private suspend fun fetchPrimary(): PageDataPayload {
        method = "GET"
        val query = emptyMap<String, Any?>()
        // The session is acquired before the request is built and is passed both to sending and to
        // api.readBody after the body is read.
        val session = api.acquireSession()
        // Only paths whose first two segments are "connectors", "custom" go
        // through api.send with api.connectorHttpClient; all other paths use sendRequest.
        val exchange = if (pathSegments.take(2) == listOf("connectors", "custom")) {
            val raw = ApiClient2.buildRequest(api, "GET", pathSegments, null, query)
            api.send(raw, session, api.connectorHttpClient)
        } else {
            val request = ApiClient2.buildRequest(api, "GET", pathSegments, null, query)
            ApiClient2.sendRequest(api, request, session)
        }
        val response = exchange.response
        // use closes the response on every exit: the return, the no-body throw, the decode failure
        // and the HTTP error.
        response.use {
            if (response.code == 200) {
                val bodyStream = response.body ?: throw ApiException("Response has no body", 0)
                // The full body is read into text before decoding, so a partial stream never
                // reaches the decoder.
                val text = Coroutines.readAll(BodyReader2(bodyStream, exchange, null, 2))
                api.readBody(session)
                // A SerializationException is turned into ApiException with code 0, so callers see
                // one exception type for bad JSON.
                val result = try {
                    JsonHolder2.json.decode<PageDataPayload>(text, PageDataPayload.serializer())
                } catch (e: SerializationException) {
                    throw ApiException("Malformed application response", 0)
                }

                // method was set to "GET" at the start of this call, so the version report below
                // runs on every successful response.
                if (method == "GET") {
                    // If the header is missing, or StringUtils.toNumber yields null, nothing is
                    // reported. A header of "42" is reported as version 42L.
                    HttpResponse.header("Impo-Data-Version", response)?.let { header ->
                        StringUtils.toNumber(header)?.toLong()?.let { version ->
                            val key = CacheKeys.routeKeyForPath(pathSegments, query)
                            // A path with no route key skips the listener, and so does a client
                            // with no changeListener.
                            if (key != null) {
                                api.changeListener?.invoke(key, version)
                            }
                        }
                    }
                }
                return result
            }
            // Reached only for a status other than 200; the error built from the response is
            // thrown while the response is still open.
            throw ApiClient2.httpError(api, response)
        }
    }

    /**
     * Works like fetchPrimary, but decodes CustomDataPayload and passes 3 to BodyReader2.
     */
    private suspend fun fetchSecondary(): CustomDataPayload {
        method = "GET"
        val query = emptyMap<String, Any?>()
        val session = api.acquireSession()
        val exchange = if (pathSegments.take(2) == listOf("connectors", "custom")) {
            val raw = ApiClient2.buildRequest(api, "GET", pathSegments, null, query)
            api.send(raw, session, api.connectorHttpClient)
        } else {
            val request = ApiClient2.buildRequest(api, "GET", pathSegments, null, query)
            ApiClient2.sendRequest(api, request, session)
        }
        val response = exchange.response
        response.use {
            if (response.code == 200) {
                val bodyStream = response.body ?: throw ApiException("Response has no body", 0)
                val text = Coroutines.readAll(BodyReader2(bodyStream, exchange, null, 3))
                api.readBody(session)
                val result = try {
                    JsonHolder2.json.decode<CustomDataPayload>(text, CustomDataPayload.serializer())
                } catch (e: SerializationException) {
                    throw ApiException("Malformed application response", 0)
                }

                if (method == "GET") {
                    HttpResponse.header("Impo-Data-Version", response)?.let { header ->
                        StringUtils.toNumber(header)?.toLong()?.let { version ->
                            val key = CacheKeys.routeKeyForPath(pathSegments, query)
                            if (key != null) {
                                api.changeListener?.invoke(key, version)
                            }
                        }
                    }
                }
                return result
            }
            throw ApiClient2.httpError(api, response)
        }
    }

    /**
     * Works like fetchPrimary, but decodes ExtraDataPayload and passes 6 to BodyReader2.
     */
    private suspend fun fetchTertiary(): ExtraDataPayload {
        method = "GET"
        val query = emptyMap<String, Any?>()
        val session = api.acquireSession()
        val exchange = if (pathSegments.take(2) == listOf("connectors", "custom")) {
            val raw = ApiClient2.buildRequest(api, "GET", pathSegments, null, query)
            api.send(raw, session, api.connectorHttpClient)
        } else {
            val request = ApiClient2.buildRequest(api, "GET", pathSegments, null, query)
            ApiClient2.sendRequest(api, request, session)
        }
        val response = exchange.response
        response.use {
            if (response.code == 200) {
                val bodyStream = response.body ?: throw ApiException("Response has no body", 0)
                val text = Coroutines.readAll(BodyReader2(bodyStream, exchange, null, 6))
                api.readBody(session)
                val result = try {
                    JsonHolder2.json.decode<ExtraDataPayload>(text, ExtraDataPayload.serializer())
                } catch (e: SerializationException) {
                    throw ApiException("Malformed application response", 0)
                }
                if (method == "GET") {
                    HttpResponse.header("Impo-Data-Version", response)?.let { header ->
                        StringUtils.toNumber(header)?.toLong()?.let { version ->
                            val key = CacheKeys.routeKeyForPath(pathSegments, query)
                            if (key != null) {
                                api.changeListener?.invoke(key, version)
                            }
                        }
                    }
                }
                return result
            }
            // As in the other two methods, any status but 200, including other 2xx codes, is
            // thrown as an HTTP error.
            throw ApiClient2.httpError(api, response)
        }
    }

}
