/*
 * Runs a coroutine body that sends a GET for a list of path segments through an ApiClient2 and
 * decodes the reply into AppData or AppSettings. Each fetch gets a session, picks a send route
 * from the first two segments, and throws on any response whose d field is not 200 or whose n
 * field is null. It then decodes the text with AppJson and passes any numeric Impo-Data-Version
 * header, with a route key, to api.onVersion. Once a response is obtained it is closed on every
 * exit. create copies api, pathSegments and retryLimit into a fresh instance bound to a new
 * completion, and invoke starts that copy with invokeSuspend(Unit).
 */
package app.model2

import kl.j0_2
import kl.l0_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import java.io.Closeable

/**
 * The arity 2 given to SuspendLambda matches the two parameters of Function2: the scope and the
 * continuation.
 */
class ResponseFetcher(completion: Continuation<Any?>?) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Any?>, Any?> {
    var body: String? = null
    var attempt: Int = 0
    var state: Int = 0
    var session: Session2? = null
    var resource: Closeable? = null
    var client: ApiClient2? = null
    var method: String? = null
    var segments: List<*>? = null
    var query: Map<*, *>? = null
    var response: j0_2? = null
    /**
     * create copies this into each new instance, keeping values 0 to 28 as they are and turning
     * any other value into 29.
     */
    var retryLimit: Int = 0
    /**
     * Set only by the secondary constructor, so reading it on an instance built with the primary
     * constructor alone throws UninitializedPropertyAccessException.
     */
    lateinit var api: ApiClient2
    /**
     * Its first two entries choose the send route, and together with the empty query it forms the
     * key passed to onVersion.
     */
    lateinit var pathSegments: List<String>

    /** The form that create builds: the given api, pathSegments and retryLimit, resuming completion. */
    constructor(api: ApiClient2, pathSegments: List<String>, completion: Continuation<Any?>?, retryLimit: Int) : this(completion) {
        this.api = api
        this.pathSegments = pathSegments
        this.retryLimit = retryLimit
    }

    /**
     * Suspends on acquireSession and on the send call, then returns the decoded AppData or throws
     * ApiException or the exception built by toException.
     */
    private suspend fun fetchData(): AppData {
        // The query is always empty, so both buildRequest and routeKeyForPath receive an empty
        // map.
        val query: Map<*, *> = emptyMap<Any?, Any?>()
        // Fixed to GET, so the version-header block below always runs.
        val requestMethod = "GET"
        val session = api.acquireSession()
        val call: CallResult
        // Only paths whose first two segments are connectors, custom take the config-aware
        // send path, e.g. [connectors, custom, x]. Any other path, or fewer than two
        // segments, goes through execute.
        if (pathSegments.take(2) != listOf("connectors", "custom")) {
            val request = ApiClient2.buildRequest(api, "GET", pathSegments, null, query)
            call = api.execute(request, session)
        } else {
            val request = ApiClient2.buildRequest(api, "GET", pathSegments, null, query)
            // Only this route passes connectorHttpClient to send, while execute receives the
            // session alone.
            val config = api.connectorHttpClient
            call = api.send(request, session, config)
        }
        val response: j0_2 = call.response
        // Kept as a Closeable so the finally block can close it whatever happens after this point.
        val closeable: Closeable = response
        var error: Throwable? = null
        try {
            // Any d value other than 200, for example 201, throws before anything is read, and the
            // finally block still closes the response.
            if (response.d != 200) {
                throw ApiClient2.toException(api, response)
            }
            val responseBody: l0_2 = response.n
                ?: throw ApiException("Response has no body", 0)
            val text: String = ok.z.l(ResponseBodyReader(responseBody, call, null, 11))
            // Runs after the text is read and before decoding, so it still runs when decoding then
            // fails.
            api.readString(session)
            val result: AppData = try {
                AppJson.json.b(text, AppData.serializer())
            } catch (e: zk.g_2) {
                throw ApiException("Malformed application response", 0)
            }
            // Report the data version sent with GET responses
            if (requestMethod == "GET") {
                val versionHeader = j0_2.b("Impo-Data-Version", response)
                if (versionHeader != null) {
                    // A value that doesn't parse as a Long, such as v3 or 12.5, skips reporting
                    // without an error, while 42 is reported as 42.
                    val number = versionHeader.toLongOrNull()
                    if (number != null) {
                        val longValue = number.toLong()
                        // A null key skips the callback, and if onVersion itself is null the safe
                        // call does nothing.
                        val key = CacheKeys.routeKeyForPath(pathSegments, query)
                        if (key != null) {
                            api.onVersion?.invoke(key, longValue)
                        }
                    }
                }
            }
            return result
        } catch (t: Throwable) {
            // Recording the error lets the finally block attach a failure from close as
            // suppressed, so it doesn't replace the original throwable.
            error = t
            throw t
        } finally {
            // On success nothing wraps close, so an exception from it reaches the caller instead
            // of the result.
            if (error == null) {
                closeable.close()
            } else {
                try {
                    closeable.close()
                } catch (closeError: Throwable) {
                    error.addSuppressed(closeError)
                }
            }
        }
    }

    /**
     * Follows the same steps as fetchData but decodes into AppSettings and passes 14 instead of 11
     * to ResponseBodyReader.
     */
    private suspend fun fetchConfig2(): AppSettings {
        val query: Map<*, *> = emptyMap<Any?, Any?>()
        val requestMethod = "GET"
        val session = api.acquireSession()
        val call: CallResult
        // The same route choice as fetchData applies, so for example [connectors, custom] goes to
        // send and [connectors] goes to execute.
        if (pathSegments.take(2) != listOf("connectors", "custom")) {
            val request = ApiClient2.buildRequest(api, "GET", pathSegments, null, query)
            call = api.execute(request, session)
        } else {
            val request = ApiClient2.buildRequest(api, "GET", pathSegments, null, query)
            val config = api.connectorHttpClient
            call = api.send(request, session, config)
        }
        val response: j0_2 = call.response
        val closeable: Closeable = response
        var error: Throwable? = null
        try {
            // Any d value other than 200 throws here before the body is touched.
            if (response.d != 200) {
                throw ApiClient2.toException(api, response)
            }
            val responseBody: l0_2 = response.n
                ?: throw ApiException("Response has no body", 0)
            val text: String = ok.z.l(ResponseBodyReader(responseBody, call, null, 14))
            api.readString(session)
            val result: AppSettings = try {
                // Decodes with the AppSettings serializer, and a zk.g_2 failure becomes the same
                // malformed-response ApiException.
                AppJson.json.b(text, AppSettings.serializer())
            } catch (e: zk.g_2) {
                throw ApiException("Malformed application response", 0)
            }
            // Report the data version sent with GET responses
            if (requestMethod == "GET") {
                // The header is read from the response even when the decoded settings come from
                // elsewhere in the body, and only a parsed Long together with a non-null key
                // reaches onVersion.
                val versionHeader = j0_2.b("Impo-Data-Version", response)
                if (versionHeader != null) {
                    val number = versionHeader.toLongOrNull()
                    if (number != null) {
                        val longValue = number.toLong()
                        val key = CacheKeys.routeKeyForPath(pathSegments, query)
                        if (key != null) {
                            api.onVersion?.invoke(key, longValue)
                        }
                    }
                }
            }
            return result
        } catch (t: Throwable) {
            error = t
            throw t
        } finally {
            if (error == null) {
                closeable.close()
            } else {
                try {
                    closeable.close()
                } catch (closeError: Throwable) {
                    error.addSuppressed(closeError)
                }
            }
        }
    }

    /**
     * Every branch, else included, does the same thing: it builds a copy bound to p2 and runs
     * invokeSuspend(Unit), so retryLimit does not change the outcome here. The value returned is
     * whatever invokeSuspend returns, which may be the suspension marker.
     */
    override fun invoke(p1: CoroutineScope, p2: Continuation<Any?>): Any? {
        val g = retryLimit
        return when (g) {
            // The cast holds because create returns a ResponseFetcher in every branch.
            0 -> (create(p1, p2) as ResponseFetcher).invokeSuspend(Unit)
            1 -> (create(p1, p2) as ResponseFetcher).invokeSuspend(Unit)
            2 -> (create(p1, p2) as ResponseFetcher).invokeSuspend(Unit)
            3 -> (create(p1, p2) as ResponseFetcher).invokeSuspend(Unit)
            4 -> (create(p1, p2) as ResponseFetcher).invokeSuspend(Unit)
            5 -> (create(p1, p2) as ResponseFetcher).invokeSuspend(Unit)
            6 -> (create(p1, p2) as ResponseFetcher).invokeSuspend(Unit)
            7 -> (create(p1, p2) as ResponseFetcher).invokeSuspend(Unit)
            8 -> (create(p1, p2) as ResponseFetcher).invokeSuspend(Unit)
            9 -> (create(p1, p2) as ResponseFetcher).invokeSuspend(Unit)
            10 -> (create(p1, p2) as ResponseFetcher).invokeSuspend(Unit)
            11 -> (create(p1, p2) as ResponseFetcher).invokeSuspend(Unit)
            12 -> (create(p1, p2) as ResponseFetcher).invokeSuspend(Unit)
            13 -> (create(p1, p2) as ResponseFetcher).invokeSuspend(Unit)
            14 -> (create(p1, p2) as ResponseFetcher).invokeSuspend(Unit)
            15 -> (create(p1, p2) as ResponseFetcher).invokeSuspend(Unit)
            16 -> (create(p1, p2) as ResponseFetcher).invokeSuspend(Unit)
            17 -> (create(p1, p2) as ResponseFetcher).invokeSuspend(Unit)
            18 -> (create(p1, p2) as ResponseFetcher).invokeSuspend(Unit)
            19 -> (create(p1, p2) as ResponseFetcher).invokeSuspend(Unit)
            20 -> (create(p1, p2) as ResponseFetcher).invokeSuspend(Unit)
            21 -> (create(p1, p2) as ResponseFetcher).invokeSuspend(Unit)
            22 -> (create(p1, p2) as ResponseFetcher).invokeSuspend(Unit)
            23 -> (create(p1, p2) as ResponseFetcher).invokeSuspend(Unit)
            24 -> (create(p1, p2) as ResponseFetcher).invokeSuspend(Unit)
            25 -> (create(p1, p2) as ResponseFetcher).invokeSuspend(Unit)
            26 -> (create(p1, p2) as ResponseFetcher).invokeSuspend(Unit)
            27 -> (create(p1, p2) as ResponseFetcher).invokeSuspend(Unit)
            28 -> (create(p1, p2) as ResponseFetcher).invokeSuspend(Unit)
            else -> (create(p1, p2) as ResponseFetcher).invokeSuspend(Unit)
        }
    }

    /**
     * value is ignored, so the scope is not stored. The copy shares this instance's api and the
     * same pathSegments list object, and completion is cast to Continuation<Any?> without a check.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val list = pathSegments
        return when (retryLimit) {
            0 -> ResponseFetcher(api, list, completion as Continuation<Any?>, 0)
            1 -> ResponseFetcher(api, list, completion as Continuation<Any?>, 1)
            2 -> ResponseFetcher(api, list, completion as Continuation<Any?>, 2)
            3 -> ResponseFetcher(api, list, completion as Continuation<Any?>, 3)
            4 -> ResponseFetcher(api, list, completion as Continuation<Any?>, 4)
            5 -> ResponseFetcher(api, list, completion as Continuation<Any?>, 5)
            6 -> ResponseFetcher(api, list, completion as Continuation<Any?>, 6)
            7 -> ResponseFetcher(api, list, completion as Continuation<Any?>, 7)
            8 -> ResponseFetcher(api, list, completion as Continuation<Any?>, 8)
            9 -> ResponseFetcher(api, list, completion as Continuation<Any?>, 9)
            10 -> ResponseFetcher(api, list, completion as Continuation<Any?>, 10)
            11 -> ResponseFetcher(api, list, completion as Continuation<Any?>, 11)
            12 -> ResponseFetcher(api, list, completion as Continuation<Any?>, 12)
            13 -> ResponseFetcher(api, list, completion as Continuation<Any?>, 13)
            14 -> ResponseFetcher(api, list, completion as Continuation<Any?>, 14)
            15 -> ResponseFetcher(api, list, completion as Continuation<Any?>, 15)
            16 -> ResponseFetcher(api, list, completion as Continuation<Any?>, 16)
            17 -> ResponseFetcher(api, list, completion as Continuation<Any?>, 17)
            18 -> ResponseFetcher(api, list, completion as Continuation<Any?>, 18)
            19 -> ResponseFetcher(api, list, completion as Continuation<Any?>, 19)
            20 -> ResponseFetcher(api, list, completion as Continuation<Any?>, 20)
            21 -> ResponseFetcher(api, list, completion as Continuation<Any?>, 21)
            22 -> ResponseFetcher(api, list, completion as Continuation<Any?>, 22)
            23 -> ResponseFetcher(api, list, completion as Continuation<Any?>, 23)
            24 -> ResponseFetcher(api, list, completion as Continuation<Any?>, 24)
            25 -> ResponseFetcher(api, list, completion as Continuation<Any?>, 25)
            26 -> ResponseFetcher(api, list, completion as Continuation<Any?>, 26)
            27 -> ResponseFetcher(api, list, completion as Continuation<Any?>, 27)
            28 -> ResponseFetcher(api, list, completion as Continuation<Any?>, 28)
            else -> ResponseFetcher(api, list, completion as Continuation<Any?>, 29)
        }
    }
}
