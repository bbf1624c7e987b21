/*
 * Wraps API GET requests as a suspending function object so that callers can invoke each one the
 * same way, with a single argument that is ignored. The constructor value retryLimit picks the
 * variant. Values 0, 1 and 2, and any value outside 0 to 28, go through the shared fetchVariant
 * routine, each pairing a response serializer with a body reader. Values 3 through 28 delegate to
 * their own invokeVariant methods. pathSegments is fixed per instance and drives both how the
 * request is routed and the route key reported with the data version.
 */
package app.model2

import okhttp3.Response as HttpResponse
import okhttp3.ResponseBody
import kotlinx.serialization.KSerializer
import kotlinx.coroutines.BuildersKt as Coroutines
import kotlinx.serialization.SerializationException as DecodingException

// Runs one of several API requests; retryLimit selects which one this instance performs.
class ResponseFetcher(
    private val retryLimit: Int,
    private val api: ApiClient2,
    private val pathSegments: List<String>,

) : suspend (Any?) -> Any? {

    // Shared GET routine: opens a session, sends the request (paths under connectors/custom go
    // through the connector client), requires a 200 response, reads the body with the supplied
    // reader, closes the session, decodes the JSON via the serializer and reports the
    // Impo-Data-Version header to the API's data-version listener. The response is always closed.
    private suspend fun <T> fetchVariant(serializer: KSerializer<T>, reader: (ResponseBody, AuthorizedResponse) -> Any): T {
        val method = "GET"
        // The same empty query map is used for the request and for the route key, so both describe
        // the same URL.
        val queryParams = emptyMap<String, String>()
        val session = api.acquireSession()
        // take(2) compares only the first two segments, so a path shorter than that, such as
        // ["connectors"], cannot match and uses the standard sender.
        val exchange = if (this.pathSegments.take(2) != listOf("connectors", "custom")) {
            val request =
                api.buildRequest(
                    httpMethod = method,
                    pathSegments = this.pathSegments,
                    body = null,
                    queryParams = queryParams,
                )

            api.sendRequest(
                request = request,
                session = session,
            )
        } else {
            val request =
                api.buildRequest(
                    httpMethod = method,
                    pathSegments = this.pathSegments,
                    body = null,
                    queryParams = queryParams,
                )

            // Connector routes go through executeRequest with the dedicated connector HTTP client
            // instead of sendRequest.
            api.executeRequest(
                request = request,
                session = session,
                context = api.connectorHttpClient,
            )
        }

        return exchange.response.use { response ->
            if (response.code != 200) {
                // Only an exact 200 is accepted, so a 201 or 204 also becomes the API error.
                throw api.errorFor(response)
            }

            val body = response.body ?: throw ApiException("Response has no body", 0)
            // The reader's result is awaited and cast with as String, so a reader that produces
            // anything other than a String fails with ClassCastException.
            val text = Coroutines.awaitResult(
                deferred = reader.invoke(body, exchange),
            ) as String
            // The session is released once the body text is in hand and before decoding, so a
            // decoding failure does not keep it held.
            api.releaseSession(session)
            val decoded = try {
                JsonHolder2.json.decode(
                    string = text,
                    deserializer = serializer
                )
            } catch (e: DecodingException) {
                // Any serialization failure is replaced by an ApiException with code 0, so callers
                // see one error type for bad JSON.
                throw ApiException("Malformed application response", 0)
            }

            if (method == "GET") {
                val header = HttpResponse.header("Impo-Data-Version", response)
                if (header != null) {
                    // A non-numeric header value, such as "v12", gives null here, and no version
                    // is reported.
                    val number = header.toLongOrNull()
                    if (number != null) {
                        val newVersion = number.toLong()
                        // When no route key is derived for this path and the empty query, the
                        // listener is skipped.
                        val routeKey = CacheKeys.routeKeyForPath(pathSegments, queryParams)
                        if (routeKey != null) {
                            val listener = api.onDataVersion
                            // The listener is optional; with none set, the parsed version is
                            // dropped.
                            listener?.invoke(routeKey, newVersion)
                        }
                    }
                }
            }

            // The decoded value is the result of the use block, returned after the response is
            // closed.
            decoded
        }
    }

    /**
     * The input argument is never read; only retryLimit decides what runs.
     */
    override suspend fun invoke(input: Any?): Any? =
        when (retryLimit) {
            // Variants 0 to 2 differ only in the serializer and the final argument given to
            // BodyReader3, while the else branch uses BodyReadTask instead.
            0 -> fetchVariant(ApplicationResponse.serializer()) { body, exchange ->
                BodyReader3(body, exchange, null, 1)
            }
            1 -> fetchVariant(SettingsResponse.serializer()) { body, exchange ->
                BodyReader3(body, exchange, null, 7)
            }
            2 -> fetchVariant(BriefSource.serializer()) { body, exchange ->
                BodyReader3(body, exchange, null, 8)
            }
            3 -> invokeVariant3()
            4 -> invokeVariant4()
            5 -> invokeVariant5()
            6 -> invokeVariant6()
            7 -> invokeVariant7()
            8 -> invokeVariant8()
            9 -> invokeVariant9()
            10 -> invokeVariant10()
            11 -> invokeVariant11()
            12 -> invokeVariant12()
            13 -> invokeVariant13()
            14 -> invokeVariant14()
            15 -> invokeVariant15()
            16 -> invokeVariant16()
            17 -> invokeVariant17()
            18 -> invokeVariant18()
            19 -> invokeVariant19()
            20 -> invokeVariant20()
            21 -> invokeVariant21()
            22 -> invokeVariant22()
            23 -> invokeVariant23()
            24 -> invokeVariant24()
            25 -> invokeVariant25()
            26 -> invokeVariant26()
            27 -> invokeVariant27()
            28 -> invokeVariant28()
            else -> fetchVariant(ApiDataB.serializer()) { body, exchange ->
                BodyReadTask(body, exchange, null, 9)
            }
        }
}
