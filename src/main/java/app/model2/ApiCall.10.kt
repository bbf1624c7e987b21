/*
 * Sends one API request chosen by apiVersion and returns its result. Kinds 0, 1 and 2, and any
 * value with no case of its own, run the same inline flow in a fixed order. That order is: take a
 * token, build and execute the POST, check the response, read its text, release the token, then
 * decode into a kind-specific result type. Kinds 3 through 28 pass obj to a dedicated method and
 * return its result unchanged. All state is the constructor values, which every branch reads but
 * never changes.
 */
package app.model2

import kl.j0_2
import kotlinx.serialization.json.c_2
import ok.z
import app.model3.g_2

// Runs the api call selected by apiVersion. The POST kinds send the request, read and decode the
// response and report the optional data-version header; the other kinds go to their own methods.
class ApiCall(
    private val apiClient: ApiClient2,
    private val path: List<String>,
    private val json: c_2,
    private val apiVersion: Int
) {

    /**
     * obj is used only by the delegated kinds 3 to 28; the inline kinds ignore it. Every branch
     * returns, so the when never falls through.
     */
    suspend fun invokeSuspend(obj: Any?): Any? {
        when (apiVersion) {
            0 -> {
                val headers = emptyMap<String, String>()
                val method = "POST"
                // The token is taken before the request is built and passed to execution. It is
                // released only after the body text has been read.
                val token = apiClient.acquireSession()
                // The route depends on the first two path segments. ["connectors", "custom", "x"]
                // goes through executeWith with apiClient.httpClient. ["connectors"] takes to
                // ["connectors"], which does not match, so it goes through execute, as does an
                // empty path.
                val result = if (path.take(2) != listOf("connectors", "custom")) {
                    val request = apiClient.buildRequest("POST", path, json, headers)
                    apiClient.execute(request, token)
                } else {
                    val request = apiClient.buildRequest("POST", path, json, headers)
                    apiClient.executeWith(request, token, apiClient.httpClient)
                }
                // use closes the response when the block ends, whether it returns the decoded
                // value or throws.
                return result.response.use { response ->
                    if (response.d != 200) {
                        // Only a d of exactly 200 continues. Any other value throws whatever
                        // httpError builds from the response, before any body is read.
                        throw apiClient.errorFor(response)
                    }
                    // A null n fails here with code 0, before the text task runs.
                    val body = response.n ?: throw ApiException("Response has no body", 0)
                    // The text task gets the body, the execution result and a kind-specific last
                    // argument (0 here). Its result is cast to String before decoding.
                    val text = z.l(ResponseBodyTask(body, result, null, 0)) as String
                    // Release comes before decoding, so a malformed response still frees the
                    // token. A failure on any earlier line in this block skips the release.
                    apiClient.releaseSession(token)
                    val decoded = try {
                        ApiJson.json.b(text, PostResult.serializer())
                    } catch (e: g_2) {
                        throw ApiException("Malformed application response", 0)
                    }
                    if (method == "GET") {
                        val versionHeader = j0_2.b("Impo-Data-Version", response)
                        if (versionHeader != null) {
                            val version = versionHeader.toLongOrNull()
                            if (version != null) {
                                val key = DataVersions.keyFor(path, headers)
                                if (key != null) {
                                    apiClient.onDataVersion?.invoke(key, version)
                                }
                            }
                        }
                    }
                    // The decoded PostResult is the value of use and so the value of the call.
                    decoded
                }
            }
            // Same flow as kind 0. The text task gets 2 as its last argument, and the text is
            // decoded with CreateResult's serializer.
            1 -> {
                val headers = emptyMap<String, String>()
                val method = "POST"
                val token = apiClient.acquireSession()
                val result = if (path.take(2) != listOf("connectors", "custom")) {
                    val request = apiClient.buildRequest("POST", path, json, headers)
                    apiClient.execute(request, token)
                } else {
                    val request = apiClient.buildRequest("POST", path, json, headers)
                    apiClient.executeWith(request, token, apiClient.httpClient)
                }
                return result.response.use { response ->
                    if (response.d != 200) {
                        throw apiClient.errorFor(response)
                    }
                    val body = response.n ?: throw ApiException("Response has no body", 0)
                    // Only this argument and the serializer below set kind 1 apart from kind 0.
                    val text = z.l(ResponseBodyTask(body, result, null, 2)) as String
                    apiClient.releaseSession(token)
                    val decoded = try {
                        ApiJson.json.b(text, CreateResult.serializer())
                    } catch (e: g_2) {
                        throw ApiException("Malformed application response", 0)
                    }
                    if (method == "GET") {
                        val versionHeader = j0_2.b("Impo-Data-Version", response)
                        if (versionHeader != null) {
                            val version = versionHeader.toLongOrNull()
                            if (version != null) {
                                val key = DataVersions.keyFor(path, headers)
                                if (key != null) {
                                    apiClient.onDataVersion?.invoke(key, version)
                                }
                            }
                        }
                    }
                    decoded
                }
            }
            // Same flow again. The task argument is 3, and the result type is SubmitResult.
            2 -> {
                val headers = emptyMap<String, String>()
                val method = "POST"
                val token = apiClient.acquireSession()
                val result = if (path.take(2) != listOf("connectors", "custom")) {
                    val request = apiClient.buildRequest("POST", path, json, headers)
                    apiClient.execute(request, token)
                } else {
                    val request = apiClient.buildRequest("POST", path, json, headers)
                    apiClient.executeWith(request, token, apiClient.httpClient)
                }
                return result.response.use { response ->
                    if (response.d != 200) {
                        // Same check as kind 0: any d other than 200 throws before the body is
                        // touched.
                        throw apiClient.errorFor(response)
                    }
                    val body = response.n ?: throw ApiException("Response has no body", 0)
                    val text = z.l(ResponseBodyTask(body, result, null, 3)) as String
                    // As in the other inline kinds, the token is released after the read and
                    // before decoding.
                    apiClient.releaseSession(token)
                    val decoded = try {
                        ApiJson.json.b(text, SubmitResult.serializer())
                    } catch (e: g_2) {
                        throw ApiException("Malformed application response", 0)
                    }
                    if (method == "GET") {
                        val versionHeader = j0_2.b("Impo-Data-Version", response)
                        if (versionHeader != null) {
                            val version = versionHeader.toLongOrNull()
                            if (version != null) {
                                val key = DataVersions.keyFor(path, headers)
                                if (key != null) {
                                    apiClient.onDataVersion?.invoke(key, version)
                                }
                            }
                        }
                    }
                    decoded
                }
            }
            // Kinds 3 to 28 each hand obj to one method and return its result as is. This class
            // applies no status check, token release or decode around them.
            3 -> return requestEntity(obj)
            4 -> return requestJsonObject(obj)
            5 -> return requestModel(obj)
            6 -> return sendRequest(obj)
            7 -> return createResource(obj)
            8 -> return fetchResource(obj)
            9 -> return postForG20(obj)
            10 -> return postForZ30(obj)
            11 -> return patchRequest(obj)
            12 -> return postRequest(obj)
            13 -> return patchRequestTyped(obj)
            14 -> return postPayload(obj)
            15 -> return postAccepted(obj)
            16 -> return postPayloadList(obj)
            17 -> return postCustomConnector(obj)
            18 -> return postPlainData(obj)
            19 -> return postOtherData(obj)
            20 -> return submitAccepted(obj)
            21 -> return submitCreated(obj)
            22 -> return submitOk(obj)
            23 -> return deleteAccepted(obj)
            24 -> return deleteOkConnector(obj)
            25 -> return deleteOkCustom(obj)
            26 -> return post(obj)
            27 -> return delete(obj)
            28 -> return putRequest(obj)
            else -> {
                // Reached for any apiVersion outside 0 to 28, including negative values. It
                // repeats the inline flow but builds a ResponseTextTask instead of a
                // ResponseBodyTask.
                val headers = emptyMap<String, String>()
                val method = "POST"
                val token = apiClient.acquireSession()
                // The same two-segment "connectors"/"custom" test picks executeWith or execute
                // here as well.
                val result = if (path.take(2) != listOf("connectors", "custom")) {
                    val request = apiClient.buildRequest("POST", path, json, headers)
                    apiClient.execute(request, token)
                } else {
                    val request = apiClient.buildRequest("POST", path, json, headers)
                    apiClient.executeWith(request, token, apiClient.httpClient)
                }
                return result.response.use { response ->
                    if (response.d != 200) {
                        throw apiClient.errorFor(response)
                    }
                    val body = response.n ?: throw ApiException("Response has no body", 0)
                    // ResponseTextTask gets 23 as its last argument. Its result is cast to String
                    // like the others.
                    val text = z.l(ResponseTextTask(body, result, null, 23)) as String
                    apiClient.releaseSession(token)
                    val decoded = try {
                        // The fallback decodes to ActionResult. A g_2 becomes the same
                        // malformed-response ApiException with code 0.
                        ApiJson.json.b(text, ActionResult.serializer())
                    } catch (e: g_2) {
                        throw ApiException("Malformed application response", 0)
                    }
                    if (method == "GET") {
                        val versionHeader = j0_2.b("Impo-Data-Version", response)
                        if (versionHeader != null) {
                            val version = versionHeader.toLongOrNull()
                            if (version != null) {
                                val key = DataVersions.keyFor(path, headers)
                                if (key != null) {
                                    apiClient.onDataVersion?.invoke(key, version)
                                }
                            }
                        }
                    }
                    // The ActionResult is returned once use has closed the response.
                    decoded
                }
            }
        }
    }
}
