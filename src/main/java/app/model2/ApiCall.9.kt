/*
 * ApiCall is a suspend lambda built from an API version, a client, a path and an application
 * payload. create builds a fresh copy for each run, and invoke starts that copy. Two private
 * helpers POST the payload to the path and choose the send route from its first two segments. Each
 * helper reads the whole body as text, calls readBody on the same session, and decodes the text
 * into Submission or ToolClaim. A decode failure becomes an ApiException.
 */
package app.model2

import java.io.Closeable
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda

class ApiCall(
    val apiVersion: Int,
    val apiClient: ApiClient2,
    val path: List<String>,
    val application: kotlinx.serialization.json.c_2,
    completion: Continuation<Any?>?
) : SuspendLambda(apiVersion, completion), Function2<ok.x_2, Continuation<Unit>, Any?> {
    var method: String? = null
    var response: kl.j0_2? = null
    var request: SessionToken? = null
    var resource: Closeable? = null
    var attempt: Int = 0
    var responseBody: String? = null
    var client: ApiClient2? = null
    var segments: List<String>? = null
    var headers: Map<String, String>? = null
    var state: Int = 0

    private suspend fun postForG20(): Submission {
        val headers = emptyMap<String, String>()
        val requestMethod = "POST"
        // The session is fetched once and passed to both the send call and readBody, so both see
        // the same session.
        val session = this.apiClient.session()
        val response = when {
            // take(2) compares only the first two segments. For example, ["connectors", "custom",
            // "x"] goes through send with the client config, while ["connectors"] alone yields a
            // one-element list and goes through sendAuthorized.
            path.take(2) != listOf("connectors", "custom") -> {
                val request = this.apiClient.buildRequest("POST", path, application, headers)
                this.apiClient.sendAuthorized(request, session)
            }
            else -> {
                val request = this.apiClient.buildRequest("POST", path, application, headers)
                this.apiClient.send(request, session, this.apiClient.connectorHttpClient)
            }
        }
        // use closes the response even when the status check, the body read or decoding throws.
        response.response.use { response ->
            if (response.d != 200) throw apiClient.error(response)
            val body = response.n ?: throw ApiException("Response has no body", 0)
            val text: String = ok.z.l {
                // The channel is read to its end, and the array is sized to the bytes remaining,
                // so the whole body is copied before decodeToString turns it into UTF-8 text.
                body.toByteChannel().readRemaining().use { source ->
                    ByteArray(source.remaining().toInt()).also {
                        source.readFully(it, 0, it.size)
                    }
                }.decodeToString()
            }
            // readBody runs after the text is captured and before decoding, so it still runs when
            // decoding later fails.
            apiClient.readBody(session)
            // Only zk.g_2 is turned into ApiException with code 0; any other exception from decode
            // passes through unchanged.
            val decoded = try {
                JsonHolder2.json.decodeFromString(Submission.serializer(), text)
            } catch (e: zk.g_2) {
                throw ApiException("Malformed application response", 0)
            }
            // Report the data version header against the route's sync key.
            if (requestMethod == "GET") {
                kl.j0_2.b("Impo-Data-Version", response)?.toLongOrNull()?.let { version ->
                    val routeKey = SyncEvents.routeKeyForPath(
                        path,
                        headers,
                    )
                    if (routeKey != null) this.apiClient.onVersion?.invoke(routeKey, version)
                }
            }
            return decoded
        }
    }

    /**
     * postForZ30 follows postForG20 step for step, and only the serializer differs. A change to
     * routing, status handling or body reading must be made in both methods to keep them alike.
     */
    private suspend fun postForZ30(): ToolClaim {
        val headers = emptyMap<String, String>()
        val requestMethod = "POST"
        val session = this.apiClient.session()
        val response = when {
            path.take(2) != listOf("connectors", "custom") -> {
                val request = this.apiClient.buildRequest("POST", path, application, headers)
                this.apiClient.sendAuthorized(request, session)
            }
            else -> {
                val request = this.apiClient.buildRequest("POST", path, application, headers)
                this.apiClient.send(request, session, this.apiClient.connectorHttpClient)
            }
        }
        response.response.use { response ->
            if (response.d != 200) throw apiClient.error(response)
            val body = response.n ?: throw ApiException("Response has no body", 0)
            val text: String = ok.z.l {
                body.toByteChannel().readRemaining().use { source ->
                    ByteArray(source.remaining().toInt()).also {
                        source.readFully(it, 0, it.size)
                    }
                }.decodeToString()
            }
            apiClient.readBody(session)
            val decoded = try {
                JsonHolder2.json.decodeFromString(ToolClaim.serializer(), text)
            } catch (e: zk.g_2) {
                throw ApiException("Malformed application response", 0)
            }
            // Report the data version header against the route's sync key.
            if (requestMethod == "GET") {
                kl.j0_2.b("Impo-Data-Version", response)?.toLongOrNull()?.let { version ->
                    val routeKey = SyncEvents.routeKeyForPath(
                        path,
                        headers,
                    )
                    if (routeKey != null) this.apiClient.onVersion?.invoke(routeKey, version)
                }
            }
            return decoded
        }
    }

    /**
     * apiVersion picks the POST, as ApiCall.10's kinds do: 9 decodes a Submission, 10 a ToolClaim.
     * state is the label: 0 starts the POST, 1 resumes with its result.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? = when (state) {
        0 -> {
            result.getOrThrow()
            state = 1
            when (apiVersion) {
                9 -> suspend { postForG20() }
                10 -> suspend { postForZ30() }
                else -> throw IllegalArgumentException("No request of kind $apiVersion")
            }.startCoroutineUninterceptedOrReturn(this)
        }
        1 -> result.getOrThrow()
        else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
    }

    /**
     * The value argument is ignored. Only the four constructor values are copied, so each run
     * starts with fresh state fields.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        ApiCall(this.apiVersion, this.apiClient, this.path, this.application, completion as Continuation<Any?>)

    /**
     * The scope goes to create, which drops it, and invokeSuspend is then started with Unit on the
     * new instance.
     */
    override fun invoke(scope: ok.x_2, completion: Continuation<Unit>): Any? =
        (create(scope, completion) as ApiCall).invokeSuspend(Result.success(Unit))
}
