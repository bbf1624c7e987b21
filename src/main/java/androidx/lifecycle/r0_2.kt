package androidx.lifecycle

import app.model2.ApiException2
import app.model2.RequestException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The China phone POST of ChinaPhoneAuth.postRequest (kind 2), run on the IO dispatcher: sends
 * [body] as JSON to [baseUrl] + [path], with [reverificationTicket] (the session token) as bearer
 * authorization when given, and answers the response's JSON object (empty when the body is).
 *
 * A 404 or 501 means the backend does not offer this path and throws [RequestException], on which
 * callers fall back to the sign-in service's SMS. Any other failure throws [ApiException2] with the
 * server's error code and message. The continuation argument is the lambda's completion, which
 * callers pass as null.
 */
class r0_2(
    @JvmField val baseUrl: String,
    @JvmField val path: String,
    @JvmField val client: OkHttpClient,
    @JvmField val body: Map<String, Any?>,
    @JvmField val reverificationTicket: String?,
    @Suppress("UNUSED_PARAMETER") resultContinuation: Continuation<*>?,
    @JvmField val kind: Int,
) : suspend (CoroutineScope) -> JsonObject {

    override suspend fun invoke(scope: CoroutineScope): JsonObject {
        val json = JsonObject(body.mapValues { (_, value) -> toJson(value) })
        val builder = Request.Builder()
            .url(baseUrl.trimEnd('/') + path)
            .post(json.toString().toRequestBody("application/json; charset=utf-8".toMediaType()))
        if (reverificationTicket != null) {
            builder.header("Authorization", "Bearer $reverificationTicket")
        }
        client.newCall(builder.build()).execute().use { response ->
            val text = response.body?.string().orEmpty()
            val parsed = if (text.isBlank()) JsonObject(emptyMap()) else
                runCatching { Json.parseToJsonElement(text).jsonObject }.getOrNull()
            if (response.code == 404 || response.code == 501) {
                throw RequestException()
            }
            if (!response.isSuccessful) {
                val error = (parsed?.get("error") as? JsonPrimitive)?.contentOrNull ?: "http_${response.code}"
                val message = (parsed?.get("message") as? JsonPrimitive)?.contentOrNull
                    ?: "Something went wrong. Please try again."
                throw ApiException2(status = response.code, error = error, message = message)
            }
            return parsed ?: throw ApiException2(
                status = response.code,
                error = "invalid_response",
                message = "Something went wrong. Please try again.",
            )
        }
    }

    private fun toJson(value: Any?): JsonElement = when (value) {
        null -> JsonNull
        is JsonElement -> value
        is Number -> JsonPrimitive(value)
        is Boolean -> JsonPrimitive(value)
        else -> JsonPrimitive(value.toString())
    }
}
