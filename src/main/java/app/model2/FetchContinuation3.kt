package app.model2

import okhttp3.ResponseBody as l0_2
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException as g_2
// The merged body readers that the repo does not hold under these names are CancellableExecution.
import app.model2.CancellableExecution as BodyReader
import app.model2.CancellableExecution as BodyReader2
import app.model2.CancellableExecution as KeptSpacesSync
import app.model2.CancellableExecution as BodyReadTask

/**
 * Runs one GET or DELETE fetch against the route built from segments and queryMap, decoding the
 * body into the model type picked by kind. Being a suspend function of CoroutineScope, it can be
 * handed to any code that runs such lambdas.
 */
class FetchContinuation3<T>(
    private val api: ApiClient2,
    private val segments: List<String>,
    private val queryMap: Map<String, String>,
) : suspend (CoroutineScope) -> T {
    /**
     * Picks the fetch that invoke runs. It stays 0 (fetchBrief) when the three-argument
     * constructor is used, and any value outside 0..15 falls through to deleteCyviDex.
     */
    private var kind = 0

    /** The merged form that callers build: kind picks the fetch (see [invoke]). */
    constructor(
        api: ApiClient2,
        segments: List<String>,
        queryMap: Map<String, String>,
        completion: Continuation<*>?,
        kind: Int,
    ) : this(api, segments, queryMap) {
        this.kind = kind
    }

    /** Kinds follow the order of the fetch methods below (MemoryFetchLambda's 10 is the memory page). */
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope): T = when (kind) {
        // Each branch returns its own model type and the cast to T is unchecked, so a mismatch
        // between kind and the caller's T only fails where the result is used.
        0 -> fetchBrief()
        1 -> fetchBriefPage()
        2 -> fetchBundle()
        3 -> fetchSenary()
        4 -> fetchSeptenary()
        5 -> fetchOctonary()
        6 -> fetchNonary()
        7 -> fetchDenary()
        8 -> fetchUndenary()
        9 -> fetchDuodenary()
        10 -> fetchTredenary()
        11 -> fetchPrimary()
        12 -> fetchSecondary()
        13 -> fetchTertiary()
        14 -> fetchQuaternary()
        15 -> fetchQuinary()
        else -> deleteCyviDex()
    } as T

    /**
     * The fetch methods differ only in verb, serializer and body reader; the integer handed to
     * each reader is interpreted by that reader alone.
     */
    suspend fun fetchBrief(): Brief = fetchWith(
        "GET",
        Brief.serializer(),
    ) { body, exchange -> BodyReader3(body, exchange, 4) }

    suspend fun fetchBriefPage(): BriefPage = fetchWith(
        "GET",
        BriefPage.serializer(),
    ) { body, exchange -> BodyReader3(body, exchange, 9) }

    suspend fun fetchBundle(): ConnectorShelf = fetchWith(
        "GET",
        ConnectorShelf.serializer(),
    ) { body, exchange -> BodyReader3(body, exchange, 23) }

    suspend fun fetchSenary(): ConversationPage = fetchWith(
        "GET",
        ConversationPage.serializer(),
    ) { body, exchange -> BodyReader3(body, exchange, 28) }

    suspend fun fetchSeptenary(): ConversationPage = fetchWith(
        "GET",
        ConversationPage.serializer(),
    ) { body, exchange -> BodyReader3(body, exchange, 29) }

    suspend fun fetchOctonary(): EchoPage = fetchWith(
        "GET",
        EchoPage.serializer(),
    ) { body, exchange -> BodyReader(body, exchange, 15) }

    suspend fun fetchNonary(): EchoSessionResponse = fetchWith(
        "GET",
        EchoSessionResponse.serializer(),
    ) { body, exchange -> BodyReader(body, exchange, 16) }

    suspend fun fetchDenary(): EchoSessionPage = fetchWith(
        "GET",
        EchoSessionPage.serializer(),
    ) { body, exchange -> BodyReader(body, exchange, 19) }

    suspend fun fetchUndenary(): EchoSpeakerNamesResponse = fetchWith(
        "GET",
        EchoSpeakerNamesResponse.serializer(),
    ) { body, exchange -> BodyReader(body, exchange, 20) }

    suspend fun fetchDuodenary(): EchoTimeline = fetchWith(
        "GET",
        EchoTimeline.serializer(),
    ) { body, exchange -> BodyReader(body, exchange, 21) }

    suspend fun fetchTredenary(): MemoryPage = fetchWith(
        "GET",
        MemoryPage.serializer(),
    ) { body, exchange -> BodyReader2(body, exchange, 9) }

    suspend fun fetchPrimary(): InvocationsResponse = fetchWith(
        "GET",
        InvocationsResponse.serializer(),
    ) { body, exchange -> BodyReader2(body, exchange, 18) }

    suspend fun fetchSecondary(): ScheduledTaskRunPage = fetchWith(
        "GET",
        ScheduledTaskRunPage.serializer(),
    ) { body, exchange -> BodyReadTask(body, exchange, 10) }

    suspend fun fetchTertiary(): TaskConversationPage = fetchWith(
        "GET",
        TaskConversationPage.serializer(),
    ) { body, exchange -> KeptSpacesSync(body, exchange, 0) }

    suspend fun fetchQuaternary(): TaskConversationPage = fetchWith(
        "GET",
        TaskConversationPage.serializer(),
    ) { body, exchange -> KeptSpacesSync(body, exchange, 1) }

    suspend fun fetchQuinary(): TasksResponse = fetchWith(
        "GET",
        TasksResponse.serializer(),
    ) { body, exchange -> KeptSpacesSync(body, exchange, 2) }

    /**
     * The only DELETE. It still requires a 200 with a JSON body, and it skips the data-version
     * report, which runs for GET only.
     */
    suspend fun deleteCyviDex(): CyviDex = fetchWith(
        "DELETE",
        CyviDex.serializer(),
    ) { body, exchange -> KeptSpacesSync(body, exchange, 16) }
    /**
     * Shared path for every fetch: take a session, build and send the request, require 200, read
     * the body through bodyReader, release the session, decode the JSON, then report the data
     * version for GET.
     */
    private suspend fun <R> fetchWith(
        verb: String,
        serializer: KSerializer<R>,
        bodyReader: (l0_2, AuthorizedResponse) -> Any,
    ): R {
        val session = api.acquireSession()
        val request = ApiClient2.buildRequest(api, verb, segments, null, queryMap)
        // Custom connector routes are sent with the client's dedicated request configuration.
        val exchange = if (segments.take(2) == listOf("connectors", "custom")) {
            api.sendRequestWith(request, session, api.connectorHttpClient)
        } else {
            ApiClient2.sendRequest(api, request, session)
        }
        val response = exchange.response
        // use closes the response on every exit, including the exceptions thrown below.
        return response.use {
            val status = response.code
            // Only exactly 200 passes; other 2xx codes such as 204 are also turned into errorFor's
            // exception.
            if (status != 200) {
                throw ApiClient2.errorFor(api, response)
            }

            // A missing body raises ApiException with code 0, the same code used for malformed
            // JSON.
            val responseBody = response.body
                ?: throw ApiException("Response has no body", 0)
            val reader = bodyReader
            // bodyReader must return a suspend CoroutineScope lambda that produces a String.
            // coroutineScope runs it in a child scope and waits for it and any children it starts.
            // Any other return type fails with ClassCastException.
            val bodyString = coroutineScope(reader(responseBody, exchange) as suspend CoroutineScope.() -> Any?) as String
            // Released only after the body has been read in full, so the session covers the whole
            // read.
            api.releaseSession(session)


            // Only SerializationException becomes "Malformed application response"; other
            // exception types from decoding propagate unchanged.
            val result: R = try {
                JsonHolder2.json.decodeFromString(serializer, bodyString)
            } catch (e: g_2) {
                throw ApiException("Malformed application response", 0)
            }

            // Report the server's data version for the requested route.
            if (verb == "GET") {
                val dataVersionStr = response.header("Impo-Data-Version")
                if (dataVersionStr != null) {
                    // A non-numeric header such as "v7" gives null and the report is skipped
                    // without error, while "42" reports 42.
                    val version = dataVersionStr.toLongOrNull()
                    if (version != null) {
                        // routeKeyForPath can return null for a route; in that case nothing is
                        // reported.
                        val routeKey = CacheKeys.routeKeyForPath(segments, queryMap)
                        if (routeKey != null) {
                            val callback = api.onDataVersion
                            if (callback != null) {
                                // Called before the result is returned, while the response is
                                // still open inside use.
                                callback(routeKey, version)
                            }
                        }
                    }
                }
            }

            // use returns this value, and it becomes fetchWith's result.
            result
        }
    }
}
