/*
 * Makes POST calls through ApiClient2 that decode the response into an AssetRecord, and reads
 * server-sent events from a stream into StreamSnapshot values passed to a flow collector. Both
 * paths start an undispatched watcher coroutine that waits until it is cancelled and closes the
 * response only if the reading job was cancelled; the watcher itself is cancelled in a finally
 * block once reading ends. postRequest chooses the HTTP client from the path, requires status 200,
 * reads the body, touches the session and turns JSON errors into ApiException. readEvents loops
 * through read, parse and emit, then requires a complete stream with no partial event.
 */
package app.model2

import java.io.IOException
import java.io.InputStream
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.b_2

object StreamRequestCoroutine {
    suspend fun postRequest(
        client: ApiClient2,
        params: ArrayList<String>,
        json: b_2,
    ): AssetRecord {
        val method = "POST"
        val headers: Map<String, String> = emptyMap()
        // The session is passed to execution and touched again after the body has been read.
        val session = client.acquireSession()
        // Only paths starting with connectors/custom run with client.connectorHttpClient; both branches build
        // the same request.
        val binding = if (params.take(2) == listOf("connectors", "custom")) {
            val request = client.buildRequest(method, params, json, headers)
            client.executeWith(request, session, client.connectorHttpClient)
        } else {
            val request = client.buildRequest(method, params, json, headers)
            client.execute(request, session)
        }
        val response = binding.response
        // use closes the response on every exit, including thrown errors.
        return response.use {
            if (response.code != 200) throw client.errorFor(response)
            val body = response.body ?: throw ApiException("Response has no body")
            // Reads the body in a child scope whose cancellation closes the response.
            val payload = coroutineScope {
                // This is the job of the coroutineScope, so the watcher closes the response only
                // if this scope is cancelled. When the finally block cancels just the watcher, the
                // response is left open for use to close.
                val job = coroutineContext.job
                // UNDISPATCHED makes the watcher reach awaitCancellation before body.string()
                // blocks.
                val waiter = launch(start = CoroutineStart.UNDISPATCHED) {
                    closeOnCancel(job, binding)
                }
                try {
                    body.string()
                } finally {
                    waiter.cancel(null)
                }
            }
            client.touch(session)
            val record = try {
                JsonHolder2.json.decodeFromString(AssetRecord.serializer(), payload)
            } catch (e: SerializationException) {
                throw ApiException("Malformed application response")
            }
            // The data version header is only recorded for GET requests.
            if (method == "GET") {
                response.header("Impo-Data-Version")?.toLongOrNull()?.let { version ->
                    CacheKeys.routeKeyForPath(params, headers)?.let { key ->
                        client.callback?.invoke(key, version)
                    }
                }
            }
            record
        }
    }

    /**
     * The watcher is launched in the caller's scope, and job is the calling coroutine's job, so
     * cancelling the caller closes the response.
     */
    internal suspend fun readEvents(
        scope: CoroutineScope,
        client: ApiClient2,
        session: Session2,
        input: InputStream,
        buffer: ByteArray,
        parser: SseParser,
        state: StreamState,
        collector: FlowCollector<StreamSnapshot>,
        binding: ResponseBinding,
    ) {
        val job = coroutineContext.job
        val waiter = scope.launch(start = CoroutineStart.UNDISPATCHED) {
            closeOnCancel(job, binding)
        }
        try {
            suspend fun emitEvent(data: String) {
                collector.emit(state.copyWith(data))
            }

            // A read failure caused by cancellation surfaces as cancellation, not as IOException.
            suspend fun readChunk(): Int {
                // Checks for cancellation before each blocking read, and each read also touches
                // the session.
                coroutineContext.ensureActive()
                client.touch(session)
                return try {
                    input.read(buffer)
                } catch (e: IOException) {
                    coroutineContext.ensureActive()
                    throw e
                }
            }

            var count = readChunk()
            while (true) {
                if (count == -1) break
                // Every data string that the parser returns for these count bytes is emitted as a
                // new snapshot built by state.copyWith.
                for (data in parser.parse(count, buffer)) {
                    emitEvent(data)
                }
                // Reading stops as soon as the state reports done, even if the stream is still
                // open.
                if (state.current.done) break
                count = readChunk()
            }
            // Leftover bytes or data after the loop mean the stream ended part way through an
            // event.
            if (parser.pending.size != 0 || parser.data.isNotEmpty()) throw ApiException("Truncated SSE event")
            val current = state.current
            // The stream must end with both finished and done set.
            if (!(current.finished && current.done)) throw ApiException("Incomplete message stream")
        } finally {
            waiter.cancel(null)
        }
    }

    /**
     * awaitCancellation never returns normally, so the finally block runs only when the watcher is
     * cancelled.
     */
    private suspend fun closeOnCancel(job: Job, binding: ResponseBinding) {
        try {
            awaitCancellation()
        } finally {
            // Closing the response unblocks a pending read once the job is cancelled.
            if (job.isCancelled) binding.response.close()
        }
    }
}
