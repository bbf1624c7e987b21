package app.model2

import kotlinx.serialization.SerializationException

class ResponseFetcher(
    private val retryLimit: Int,
    private val api: ApiClient2,
    private val pathSegments: List<String>
) {
    private suspend fun getResource(): ContextsResponse {
        val method = "GET"
        val query: Map<String, String> = emptyMap()
        val session = api.authenticate()
        val request = api.buildRequest(method, pathSegments, null, query)
        // Only paths whose first two segments are "connectors" then "custom" go through
        // executeWithConfig with api.connectorHttpClient; shorter paths never match and use plain
        // execute.
        val execution = if (pathSegments.take(2) != listOf(
                "connectors",
                "custom"
            )
        ) api.execute(request, session) else api.executeWith(
            request,
            session,
            api.connectorHttpClient
        )
        // use closes the response whether this block returns or throws.
        return execution.response.use { result ->
            if (result.status != 200) throw api.errorFor(result)
            // A 200 reply without a body counts as a failure, not an empty result.
            val body = result.body ?: throw ApiException("Response has no body", 0)
            val text = body.bind(execution)
            // The session is closed after the text is read and before decoding, so a malformed
            // body still leaves it closed.
            api.releaseSession(session)
            val decoded = try {
                JsonHolder.JsonFormat.decode(text, ContextsResponse.serializer())
            } catch (e: SerializationException) {
                // The serializer's message is dropped; callers see only this fixed text with code
                // 0.
                throw ApiException("Malformed application response", 0)
            }
            if (method == "GET") {
                // A missing or non-numeric version header skips the callback rather than failing
                // the call.
                val version = result.header("Impo-Data-Version")?.toLongOrNull()
                if (version != null) {
                    // The callback fires only when a route key exists for these segments and a
                    // callback is set.
                    CacheKeys.routeKeyForPath(pathSegments, query)?.let { api.callback?.invoke(it, version) }
                }
            }
            decoded
        }
    }

    private suspend fun deleteResource(): StatusResponse {
        val method = "DELETE"
        val query: Map<String, String> = emptyMap()
        val session = api.authenticate()
        val request = api.buildRequest(method, pathSegments, null, query)
        val execution = if (pathSegments.take(2) != listOf(
                "connectors",
                "custom"
            )
        ) api.execute(request, session) else api.executeWith(
            request,
            session,
            api.connectorHttpClient
        )
        return execution.response.use { result ->
            if (result.status != 200) throw api.errorFor(result)
            val body = result.body ?: throw ApiException("Response has no body", 0)
            val text = body.bind(execution)
            api.releaseSession(session)
            val decoded = try {
                JsonHolder.JsonFormat.decode(text, StatusResponse.serializer())
            } catch (e: SerializationException) {
                throw ApiException("Malformed application response", 0)
            }
            if (method == "GET") {
                val version = result.header("Impo-Data-Version")?.toLongOrNull()
                if (version != null) {
                    CacheKeys.routeKeyForPath(pathSegments, query)?.let { api.callback?.invoke(it, version) }
                }
            }
            decoded
        }
    }

    private suspend fun deleteResourceAlt(): VaultDeletion {
        val method = "DELETE"
        val query: Map<String, String> = emptyMap()
        val session = api.authenticate()
        val request = api.buildRequest(method, pathSegments, null, query)
        val execution = if (pathSegments.take(2) != listOf(
                "connectors",
                "custom"
            )
        ) api.execute(request, session) else api.executeWith(
            request,
            session,
            api.connectorHttpClient
        )
        return execution.response.use { result ->
            if (result.status != 200) throw api.errorFor(result)
            val body = result.body ?: throw ApiException("Response has no body", 0)
            val text = body.bind(execution)
            api.releaseSession(session)
            val decoded = try {
                JsonHolder.JsonFormat.decode(text, VaultDeletion.serializer())
            } catch (e: SerializationException) {
                throw ApiException("Malformed application response", 0)
            }
            if (method == "GET") {
                val version = result.header("Impo-Data-Version")?.toLongOrNull()
                if (version != null) {
                    CacheKeys.routeKeyForPath(pathSegments, query)?.let { api.callback?.invoke(it, version) }
                }
            }
            decoded
        }
    }
}
