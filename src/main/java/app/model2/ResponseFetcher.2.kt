/*
 * Three suspend extensions on ResponseFetcher each send a GET to the fetcher's pathSegments with
 * no body and an empty query, then decode the JSON reply into a different response type. Each
 * acquires a session, builds the request and sends it either through connectorHttpClient or the
 * default authorized call. It then reads the body inside use, which closes the response. Non-200
 * status, a missing body and bad JSON become exceptions. A numeric Impo-Data-Version header is
 * passed with the route key to onDataVersion.
 */
package app.model2

import kotlinx.serialization.SerializationException as g_2

suspend fun ResponseFetcher.fetchEntries(): FamilyMembersResponse {
    val query: Map<String, String> = emptyMap()
    val method = "GET"
    val session = api.acquireSession()
    val request = api.buildRequest(method, pathSegments, null, query)
    // Paths under connectors/custom go through the configured client; all others through the authorized call.
    val call = if (pathSegments.take(2) == listOf("connectors", "custom")) {
        api.executeWith(request, session, api.connectorHttpClient)
    } else {
        api.execute(request, session)
    }
    // use closes the response when the block ends, whether it returns the payload or throws.
    return call.response.use { httpResponse ->
        if (httpResponse.code != 200) {
            // Any status other than 200, including other 2xx codes such as 204, throws the
            // exception that errorFor builds from the response.
            throw api.errorFor(httpResponse)
        }
        val body = httpResponse.body ?: throw ApiException("Response has no body", 0)
        // The whole body is read into a string here, while the response is still open.
        val newBody = body.string()
        // The session is released after the body has been read and before decoding, so a later
        // decode failure comes after the release.
        api.releaseSession(session)
        val payload = try {
            JsonHolder2.json.decodeFromString(FamilyMembersResponse.serializer(), newBody)
        } catch (ex: g_2) {
            // Any serialization failure is reported as the same ApiException with code 0, and the
            // original exception is not kept.
            throw ApiException("Malformed application response", 0)
        }
        // method is fixed to "GET" above, so this branch always runs.
        if (method == "GET") {
            // Report the server's data version for this route.
            val version = httpResponse.header("Impo-Data-Version")?.toLongOrNull()
            // The key is computed only when the header parses as a Long, e.g. "42" gives version
            // 42, while "abc" or a missing header gives null and nothing is reported.
            val key = version?.let { CacheKeys.routeKeyForPath(pathSegments, query) }
            if (version != null && key != null) {
                // If no onDataVersion callback is set, the version is silently dropped.
                api.onDataVersion?.invoke(key, version)
            }
        }
        return@use payload
    }
}

/**
 * Same flow as fetchEntries, decoding GadgetInvitesResponse instead.
 */
suspend fun ResponseFetcher.fetchItems(): GadgetInvitesResponse {
    val query: Map<String, String> = emptyMap()
    val method = "GET"
    val session = api.acquireSession()
    val request = api.buildRequest(method, pathSegments, null, query)
    // Paths under connectors/custom go through the configured client; all others through the authorized call.
    val call = if (pathSegments.take(2) == listOf("connectors", "custom")) {
        api.executeWith(request, session, api.connectorHttpClient)
    } else {
        api.execute(request, session)
    }
    return call.response.use { httpResponse ->
        if (httpResponse.code != 200) {
            throw api.errorFor(httpResponse)
        }
        val body = httpResponse.body ?: throw ApiException("Response has no body", 0)
        val newBody = body.string()
        api.releaseSession(session)
        val payload = try {
            JsonHolder2.json.decodeFromString(GadgetInvitesResponse.serializer(), newBody)
        } catch (ex: g_2) {
            throw ApiException("Malformed application response", 0)
        }
        if (method == "GET") {
            // Report the server's data version for this route.
            val version = httpResponse.header("Impo-Data-Version")?.toLongOrNull()
            val key = version?.let { CacheKeys.routeKeyForPath(pathSegments, query) }
            if (version != null && key != null) {
                // Reports under the same route key scheme as fetchEntries, derived from
                // pathSegments and the empty query.
                api.onDataVersion?.invoke(key, version)
            }
        }
        return@use payload
    }
}

/**
 * Same flow again, decoding GadgetMembersResponse.
 */
suspend fun ResponseFetcher.fetchVersions(): GadgetMembersResponse {
    val query: Map<String, String> = emptyMap()
    val method = "GET"
    val session = api.acquireSession()
    val request = api.buildRequest(method, pathSegments, null, query)
    // Paths under connectors/custom go through the configured client; all others through the authorized call.
    val call = if (pathSegments.take(2) == listOf("connectors", "custom")) {
        api.executeWith(request, session, api.connectorHttpClient)
    } else {
        api.execute(request, session)
    }
    return call.response.use { httpResponse ->
        if (httpResponse.code != 200) {
            throw api.errorFor(httpResponse)
        }
        val body = httpResponse.body ?: throw ApiException("Response has no body", 0)
        val newBody = body.string()
        api.releaseSession(session)
        val payload = try {
            JsonHolder2.json.decodeFromString(GadgetMembersResponse.serializer(), newBody)
        } catch (ex: g_2) {
            throw ApiException("Malformed application response", 0)
        }
        if (method == "GET") {
            // Report the server's data version for this route.
            val version = httpResponse.header("Impo-Data-Version")?.toLongOrNull()
            val key = version?.let { CacheKeys.routeKeyForPath(pathSegments, query) }
            if (version != null && key != null) {
                // Only a header that parses as a Long reaches this callback.
                api.onDataVersion?.invoke(key, version)
            }
        }
        return@use payload
    }
}
