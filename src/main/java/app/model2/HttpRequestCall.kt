/*
 * Sends one API request for a fixed path and JSON body and decodes the reply into a typed model.
 * The integer kind picks an endpoint method in invoke. Each endpoint method fixes the HTTP verb,
 * whether the PUT configuration may apply, the response serializer and a reader built with a
 * numeric argument. All of them go through perform, which gets a session, picks a client
 * configuration from the path, checks the status, reads the text through the reader and decodes
 * it. For GET, perform also reports the data-version header.
 */
package app.model2

import kotlinx.serialization.SerializationException
import kotlinx.serialization.KSerializer
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.json.JsonElement
import okhttp3.ResponseBody
// The body readers of the merged request bodies are the repo's CancellableExecution.
import app.model2.CancellableExecution as BodyReadTask
import app.model2.CancellableExecution as KeptSpacesSync

internal class HttpRequestCall(private val client: ApiClient2, private val path: List<String>, private val json: JsonElement) : suspend (CoroutineScope) -> Any? {
    /**
     * Starts at 0, so an instance built with the primary constructor dispatches to sendPatchUser.
     */
    private var kind = 0

    /** The merged form that callers build: kind picks the endpoint method (see [invoke]). */
    constructor(kind: Int, client: ApiClient2, path: List<String>, json: JsonElement, completion: Continuation<*>?) :
        this(client, path, json) {
        // Runs after the primary constructor and the property initializer, so it overwrites the
        // default 0.
        this.kind = kind
    }

    /**
     * Kinds 0, 10 and 11 are the profile PATCHes that TaggedDelegate sends (speech input, the
     * profile, the location); the other kinds follow the order of the methods below.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? = when (kind) {
        0 -> sendPatchUser()
        1 -> sendPutTask()
        2 -> sendPutMember()
        3 -> sendPutOrder()
        4 -> sendPostMember()
        5 -> sendPostNote()
        6 -> sendPostStatus()
        7 -> sendPatchTag()
        8 -> sendPatchReport()
        9 -> sendPostShareAgain()
        10 -> sendPatchAccount()
        11 -> sendPatchMember()
        12 -> sendPostContact()
        // Any other value falls to the else branch: 14, 99 or -1 all reach sendPostAttachment.
        13 -> sendPostShare()
        else -> sendPostAttachment()
    }

    /**
     * The body factory receives the response body and the exchange. The block it returns runs in a
     * new coroutineScope, and its result is used as the raw JSON text.
     */
    private suspend fun <T> perform(
        method: String,
        wsRetry: Boolean,
        serializer: KSerializer<T>,
        body: (ResponseBody, AuthorizedResponse) -> suspend CoroutineScope.() -> Any?,
    ): T {
        // The same empty query goes to buildRequest and to the route-key lookup, so both see
        // identical inputs.
        val query = emptyMap<String, String>()
        // Taken once, so execute and the later readBody use the same session.
        val session = client.sessionOrCreate()
        val exchange: AuthorizedResponse = when {
            // Compares only the first two segments: ["connectors","custom","x"] matches, while
            // ["connectors"] yields a one-element list and does not.
            path.take(2) == listOf("connectors", "custom") -> {
                // Custom connector endpoints run with the connector client configuration.
                val request = ApiClient2.buildRequest(client, method, path, json, query)
                client.execute(request, session, client.connectorConfig)
            }
            // Checked after the connector branch, so a custom connector path keeps connectorConfig
            // even when wsRetry is true. path.first() throws NoSuchElementException on an empty
            // path.
            wsRetry && client.allowedHosts.contains(path.first()) -> {
                // Listed targets use the dedicated PUT client configuration.
                val request = ApiClient2.buildRequest(client, method, path, json, query)
                client.execute(request, session, client.putConfig)
            }
            else -> {
                val request = ApiClient2.buildRequest(client, method, path, json, query)
                ApiClient2.sendRequest(client, request, session)
            }
        }
        // use closes the response when the block ends, including when it throws.
        return exchange.response.use { response ->
        if (response.code != 200) throw ApiClient2.toApiError(client, response)
        val responseBody = response.body ?: throw ApiException("Response has no body", 0)
            // A non-String result from the reader throws ClassCastException here.
            val text = coroutineScope(body(responseBody, exchange)) as String
            client.readBody(session)
            val payload = try {
                JsonHolder2.json.decodeFromString(serializer, text)
            } catch (e: SerializationException) {
                // Only SerializationException is mapped, and its message is replaced with a fixed
                // one with code 0.
                throw ApiException("Malformed application response", 0)
            }
            if (method == "GET") {
                // Report the server's data version for this route.
                response.header("Impo-Data-Version")?.toLongOrNull()?.let { version ->
                    CacheKeys.routeKeyForPath(path, query)?.let { key -> client.callback?.invoke(key, version) }
                }
            }
        // Returned from inside use, so the response is closed only after decoding finishes.
        return payload
        }
    }

    // ---- Endpoint methods -----------------------------------------------------------------------------------------------------

    suspend fun sendPatchUser(): AccountProfile =
        perform("PATCH", false, AccountProfile.serializer(), { resp, exchange -> KeptSpacesSync(resp, exchange, 6) })

    /**
     * The three PUT endpoints alone pass wsRetry true, which makes them eligible for putConfig.
     */
    suspend fun sendPutTask(): SettingsResponse =
        perform("PUT", true, SettingsResponse.serializer(), { resp, exchange -> KeptSpacesSync(resp, exchange, 3) })

    suspend fun sendPutMember(): ScheduledTask =
        perform("PUT", true, ScheduledTask.serializer(), { resp, exchange -> KeptSpacesSync(resp, exchange, 8) })

    suspend fun sendPutOrder(): VaultLogin =
        perform("PUT", true, VaultLogin.serializer(), { resp, exchange -> KeptSpacesSync(resp, exchange, 9) })

    /**
     * BodyReadTask and KeptSpacesSync alias the same class, so endpoints differ here only by the
     * numeric argument.
     */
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

    /**
     * Decodes the same AccountProfile as sendPatchUser and sendPatchMember; only the reader
     * argument differs.
     */
    suspend fun sendPatchAccount(): AccountProfile =
        perform("PATCH", false, AccountProfile.serializer(), { resp, exchange -> BodyReadTask(resp, exchange, 20) })

    suspend fun sendPostShareAgain(): ShareLinkResponse =
        perform("POST", false, ShareLinkResponse.serializer(), { resp, exchange -> BodyReadTask(resp, exchange, 22) })

    suspend fun sendPostContact(): BriefStarState =
        perform("POST", false, BriefStarState.serializer(), { resp, exchange -> BodyReadTask(resp, exchange, 29) })

    suspend fun sendPostShare(): ShareLinkResponse =
        perform("POST", false, ShareLinkResponse.serializer(), { resp, exchange -> BodyReadTask(resp, exchange, 23) })

    /**
     * Reached through invoke's else branch, so any unlisted kind ends here.
     */
    suspend fun sendPostAttachment(): UploadedAttachment =
        perform("POST", false, UploadedAttachment.serializer(), { resp, exchange -> KeptSpacesSync(resp, exchange, 11) })

    suspend fun sendPatchMember(): AccountProfile =
        perform("PATCH", false, AccountProfile.serializer(), { resp, exchange -> KeptSpacesSync(resp, exchange, 7) })
}
