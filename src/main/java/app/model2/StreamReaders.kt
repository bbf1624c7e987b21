package app.model2

import eventstream.EventAccumulator
import java.io.IOException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import okio.BufferedSource
import textbuffer.Utf8Buffer

/**
 * The state of one reply read from a v1 UI message stream (the Vercel AI SDK protocol): each SSE
 * `data:` line holds one JSON chunk, and `data: [DONE]` ends the stream. Text deltas are joined in
 * order; tool, file, step and error chunks are kept as they came.
 */
internal class MessageAccumulator {
    var current = StreamState(
        messageId = null, submissionId = null, status = null, text = "",
        tools = emptyList(), deviceRequests = emptyList(), steps = emptyList(), files = emptyList(),
        errors = emptyList(), aborted = false, finished = false, done = false,
    )
        private set
    private val line = StringBuilder()

    /** True when the stream stopped inside a line. */
    val isPartial: Boolean get() = line.isNotEmpty()

    /** Reads text; returns the states after each chunk that was applied, in order. */
    fun feed(text: String): List<StreamState> {
        val states = ArrayList<StreamState>()
        for (c in text) {
            if (c == '\n') {
                val l = line.toString().removeSuffix("\r")
                line.setLength(0)
                if (applyLine(l)) states.add(current)
            } else {
                line.append(c)
            }
        }
        return states
    }

    private fun applyLine(l: String): Boolean {
        // Only data lines carry chunks; blank lines, comments and other fields are skipped.
        if (!l.startsWith("data:")) return false
        val data = l.removePrefix("data:").removePrefix(" ")
        if (data == "[DONE]") {
            current = current.copy(done = true)
            return true
        }
        val chunk = try {
            JsonHolder2.json.parseToJsonElement(data) as? JsonObject
        } catch (e: IllegalArgumentException) {
            null
        } ?: throw ApiException("Malformed message stream chunk", 0)
        return apply(chunk)
    }

    private fun JsonObject.string(name: String): String? = (this[name] as? JsonPrimitive)?.contentOrNull

    private fun withMetadata(state: StreamState, metadata: JsonElement?): StreamState {
        val m = metadata as? JsonObject ?: return state
        return state.copy(
            submissionId = m.string("submissionId") ?: state.submissionId,
            status = m.string("status") ?: state.status,
        )
    }

    private fun apply(chunk: JsonObject): Boolean {
        val type = chunk.string("type") ?: return false
        val s = current
        current = when {
            type == "start" -> withMetadata(s.copy(messageId = chunk.string("messageId") ?: s.messageId), chunk["messageMetadata"])
            type == "message-metadata" -> withMetadata(s, chunk["messageMetadata"])
            type == "text-delta" -> s.copy(text = s.text + (chunk.string("delta") ?: ""))
            type == "start-step" -> s.copy(steps = s.steps + chunk)
            type == "file" -> s.copy(files = s.files + chunk)
            type == "data-device-request" -> s.copy(deviceRequests = s.deviceRequests + chunk)
            type.startsWith("tool-") -> s.copy(tools = s.tools + chunk)
            type == "error" -> s.copy(errors = s.errors + (chunk.string("errorText") ?: ""))
            type == "abort" -> s.copy(aborted = true)
            type == "finish" -> withMetadata(s.copy(finished = true), chunk["messageMetadata"])
            else -> return false
        }
        return true
    }
}

/** Closes the response when the watched job is cancelled, so a blocked read returns. */
private suspend fun closeOnCancel(job: Job, exchange: AuthorizedResponse) {
    try {
        awaitCancellation()
    } finally {
        if (job.isCancelled) exchange.response.close()
    }
}

/**
 * Reads one chunk on the IO threads, as the read blocks until the server sends (a blocked read on
 * the CPU threads holds one of their few slots); a read failure caused by cancellation surfaces as the cancellation.
 */
private suspend fun readChunk(stream: BufferedSource, buffer: ByteArray): Int {
    coroutineContext.ensureActive()
    return try {
        withContext(Dispatchers.IO) { stream.read(buffer) }
    } catch (e: IOException) {
        coroutineContext.ensureActive()
        throw e
    }
}

/** Emits each event of the `events` stream (an eventstream.ServerEvent) until the server ends it. */
internal suspend fun CoroutineScope.readEventStream(
    api: ApiClient,
    token: SessionToken?,
    stream: BufferedSource,
    buffer: ByteArray,
    parser: EventAccumulator,
    collector: FlowCollector<Any>,
    exchange: AuthorizedResponse,
) {
    val job = coroutineContext.job
    val waiter = launch(start = CoroutineStart.UNDISPATCHED) { closeOnCancel(job, exchange) }
    try {
        var first = true
        while (true) {
            val count = readChunk(stream, buffer)
            if (count == -1) break
            // The first bytes show the token was accepted.
            if (first) api.releaseSession(token)
            first = false
            for (event in parser.feed(buffer, count)) collector.emit(event)
        }
        if (parser.isPartial) throw ApiException("Truncated SSE event", 0)
    } finally {
        waiter.cancel(null)
    }
}

/**
 * Emits the reply's StreamState after each chunk of a `submissions/{id}/stream` reply. Reading
 * stops at `[DONE]`; a stream that ends before a finish chunk and `[DONE]` fails.
 */
internal suspend fun CoroutineScope.readMessageStream(
    api: ApiClient,
    token: SessionToken?,
    stream: BufferedSource,
    buffer: ByteArray,
    parser: MessageAccumulator,
    collector: FlowCollector<Any>,
    decoder: Utf8Buffer,
    exchange: AuthorizedResponse,
) {
    val job = coroutineContext.job
    val waiter = launch(start = CoroutineStart.UNDISPATCHED) { closeOnCancel(job, exchange) }
    try {
        while (true) {
            val count = readChunk(stream, buffer)
            if (count == -1) break
            for (state in parser.feed(decoder.decode(buffer, count))) collector.emit(state)
            if (parser.current.done) break
        }
        if (!parser.current.done && (decoder.hasPending || parser.isPartial)) {
            throw ApiException("Truncated SSE event", 0)
        }
        val current = parser.current
        if (!(current.finished && current.done)) throw ApiException("Incomplete message stream", 0)
        api.releaseSession(token)
    } finally {
        waiter.cancel(null)
    }
}
