/*
 * Sends one request through ApiClient and maps the HTTP reply to a CyviDexSourceResult. A 409 that
 * carries an error code becomes a result, any other non-200 reply becomes the client's error, and
 * a 200 body is decoded. recordDictation resolves a stored dictation's text, fetching and awaiting
 * a transcription when the segment is unfinished. It writes non-blank text to the transcript state
 * and always clears pendingResult and counts an attempt. send uses only the constructor fields,
 * while recordDictation uses only its parameters.
 */
package app.model2

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import dictation.CaptionUrls
import app.cache.model.PageLoader
import app.data.SegmentState
import app.data.StoredDictation
import app.data.VoiceSessionOptions
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import okhttp3.ResponseBody.Companion.toResponseBody
import options.SessionSettings
import util.setCount

private class OutboxSendCall(
    client: ApiClient,
    text: String,
    items: List<JsonElement>,
    payload: JsonElement
) {
    private val client = client
    private val text = text
    private val items = items
    private val payload = payload

    /**
     * The session is acquired before the request and released inside use, after the body has been
     * read into text. A null body is treated as the empty string.
     */
    suspend fun send(): CyviDexSourceResult {
        val base = client.acquireSession()
        val body = client.buildRequest(text, items, payload, emptyMap())
        val response = client.execute(body, base).response
        response.use {
            val text = response.body?.string() ?: ""
            client.releaseSession(base)

            // A 409 returns normally only when the body parses as a JSON object whose error.code
            // is a primitive with content. source is decoded only when it is an object, and is
            // otherwise null. A 409 without such a code falls through to the non-200 error below.
            if (response.code == 409) {
                // Unparseable or non-object bodies become null here instead of throwing.
                val root = runCatching {
                    appJson.parseToJsonElement(text).jsonObject
                }.getOrNull()
                val error = root?.get("error") as? JsonObject
                val code = (error?.get("code") as? JsonPrimitive)?.contentOrNull
                if (code != null) {
                    val source = root?.get("source")
                        ?.let { it as? JsonObject }
                        ?.let { appJson.decodeFromJsonElement(CyviDexSource.serializer(), it) }
                    return CyviDexSourceResult(code, source)
                }
            }

            if (response.code != 200) {
                // The body was already consumed, so the error gets a fresh copy of it
                throw client.apiError(
                    response.newBuilder()
                        .body(text.toResponseBody(response.body?.contentType()))
                        .build()
                )
            }

            // A 200 body that does not decode becomes an ApiException with code 0.
            try {
                return appJson.decodeFromString(CyviDexSourceResult.serializer(), text)
            } catch (e: SerializationException) {
                throw ApiException("Malformed application response", 0)
            }
        }
    }

    /**
     * Uses finalText when present, otherwise draftText.
     */
    private suspend fun recordDictation(
        request: StoredDictation,
        name: String,
        captionUrls: CaptionUrls,
        client: (Any?) -> Unit,
        settings: SessionSettings?,
        transcript: MutableState<String>,
        pendingResult: MutableState<String?>,
        attempts: MutableIntState
    ) {
        try {
            var text = request.finalText ?: request.draftText
            // An unfinished segment instead takes its text from the fetched transcription. If
            // there is no stream or no result, the method returns early, but the finally block
            // still runs.
            if (request.state == SegmentState.Unfinished) {
                val stream = PageLoader.fetchModel(
                    request.id,
                    VoiceSessionOptions(
                        name,
                        captionUrls,
                        client = client,
                        settings = settings ?: SessionSettings()
                    )
                )
                // On cancellation the stream is cancelled before the exception is rethrown.
                val response = try {
                    stream?.transcription?.await()
                } catch (e: CancellationException) {
                    stream?.cancel()
                    throw e
                }
                if (response == null) {
                    return
                }
                text = response.text
            }
            // Blank text leaves the transcript unchanged.
            if (text.isNotBlank()) {
                withContext(ok.n1_2.b) {
                    transcript.value = text
                }
            }
        } catch (e: CancellationException) {
            // Rethrown so the general Exception handler below cannot swallow coroutine
            // cancellation.
            throw e
        } catch (e: Exception) {
            // Failures are dropped; the state is reset below either way
        } finally {
            // Runs on success, early return, failure and cancellation alike. pendingResult is
            // cleared, then setCount records attempts plus one.
            pendingResult.value = null
            setCount(attempts, attempts.intValue + 1)
        }
    }
}
