package app.model2

import kotlinx.serialization.SerializationException
import kotlinx.serialization.KSerializer

/**
 * Issues calls against one fixed path and decodes a 200 response into the caller's type.
 */
internal class HttpRequestCall(private val client: ApiClient2, private val path: List<String>, private val json: kotlinx.serialization.json.c_2) {

    /**
     * Any non-200 status, a missing body or an undecodable payload ends in an exception, never a
     * null result.
     */
    private suspend fun <T> perform(
        method: String,
        wsRetry: Boolean,
        serializer: KSerializer<T>,
        body: (kl.l0_2, AuthorizedResponse) -> suspend ok.x_2.() -> String,
    ): T {
        // The same empty map feeds both the request and the cache key, so the two stay in step.
        val query = emptyMap<String, String>()
        val session = client.sessionOrCreate()
        // Branch order matters: a custom connector path uses the connector configuration even when
        // wsRetry is true.
        val exchange: AuthorizedResponse = when {
            qj.m_2.I1(path, 2) == qj.l_2.U(arrayOf("connectors", "custom")) -> {
                // Custom connector endpoints run with the connector client configuration.
                val request = ApiClient2.buildRequest(client, method, path, json, query)
                client.execute(request, session, client.connectorConfig)
            }
            // Only calls that pass wsRetry as true can reach the PUT configuration; all others
            // fall through to sendRequest.
            wsRetry && qj.m_2.S0(client.allowedHosts, qj.m_2.c1(path)) -> {
                // Listed targets use the dedicated PUT client configuration.
                val request = ApiClient2.buildRequest(client, method, path, json, query)
                client.execute(request, session, client.putConfig)
            }
            else -> {
                val request = ApiClient2.buildRequest(client, method, path, json, query)
                ApiClient2.sendRequest(client, request, session)
            }
        }
        return exchange.response.use { response ->
        if (response.d != 200) throw ApiClient2.toApiError(client, response)
        val responseBody = response.n ?: throw ApiException("Response has no body", 0)
            val text = ok.z.l(body(responseBody, exchange))
            // This runs once the body text is read, before decoding, so it still happens when
            // decoding fails.
            client.readBody(session)
            val payload = try {
                JsonFormat.json.b(text, serializer)
            } catch (e: SerializationException) {
                throw ApiException("Malformed application response", 0)
            }
            if (method == "GET") {
                // Report the server's data version for this route.
                kl.j0_2.b("Impo-Data-Version", response)?.let { lk.t.n0(it) }?.let { version ->
                    CacheKeys.routeKeyForPath(path, query)?.let { key -> client.callback?.invoke(key, version) }
                }
            }
        return payload
        }
    }

    // ---- Endpoint methods -----------------------------------------------------------------------------------------------------

    suspend fun sendPatchUser(): AccountProfile =
        perform("PATCH", false, AccountProfile.serializer(), { resp, exchange -> KeptSpacesSync(resp, exchange, 6) })

    /**
     * The PUT senders pass true, so they use the PUT configuration when the path matches
     * allowedHosts.
     */
    suspend fun sendPutTask(): SettingsResponse =
        perform("PUT", true, SettingsResponse.serializer(), { resp, exchange -> KeptSpacesSync(resp, exchange, 3) })

    suspend fun sendPutMember(): ScheduledTask =
        perform("PUT", true, ScheduledTask.serializer(), { resp, exchange -> KeptSpacesSync(resp, exchange, 8) })

    suspend fun sendPutOrder(): VaultLogin =
        perform("PUT", true, VaultLogin.serializer(), { resp, exchange -> KeptSpacesSync(resp, exchange, 9) })

    suspend fun sendPostMember(): ShareLinkResponse =
        perform("POST", false, ShareLinkResponse.serializer(), { resp, exchange -> BodyReadTask(resp, exchange, 21) })

    suspend fun sendPostNote(): SubscriptionReceipt =
        perform("POST", false, SubscriptionReceipt.serializer(), { resp, exchange -> BodyReadTask(resp, exchange, 25) })

    suspend fun sendPostStatus(): MessageFeedbackResponse =
        perform("POST", false, MessageFeedbackResponse.serializer(), { resp, exchange -> BodyReadTask(resp, exchange, 28) })

    suspend fun sendPatchTag(): SegmentResponse =
        perform("PATCH", false, SegmentResponse.serializer(), { resp, exchange -> KeptSpacesSync(resp, exchange, 4) })

    suspend fun sendPatchReport(): NotificationPreferences =
        perform("PATCH", false, NotificationPreferences.serializer(), { resp, exchange -> KeptSpacesSync(resp, exchange, 5) })

    suspend fun sendPatchAccount(): AccountProfile =
        perform("PATCH", false, AccountProfile.serializer(), { resp, exchange -> BodyReadTask(resp, exchange, 20) })

    suspend fun sendPostShareAgain(): ShareLinkResponse =
        perform("POST", false, ShareLinkResponse.serializer(), { resp, exchange -> BodyReadTask(resp, exchange, 22) })

    suspend fun sendPostContact(): BriefStarState =
        perform("POST", false, BriefStarState.serializer(), { resp, exchange -> BodyReadTask(resp, exchange, 29) })

    suspend fun sendPostShare(): ShareLinkResponse =
        perform("POST", false, ShareLinkResponse.serializer(), { resp, exchange -> BodyReadTask(resp, exchange, 23) })

    suspend fun sendPostAttachment(): UploadedAttachment =
        perform("POST", false, UploadedAttachment.serializer(), { resp, exchange -> KeptSpacesSync(resp, exchange, 11) })

    suspend fun sendPatchMember(): AccountProfile =
        perform("PATCH", false, AccountProfile.serializer(), { resp, exchange -> KeptSpacesSync(resp, exchange, 7) })
}
