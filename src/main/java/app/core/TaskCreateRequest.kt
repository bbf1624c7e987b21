/*
 * Acts as a suspend action taking a load context and API client, and does one of two jobs chosen
 * by the constructor used. Each public constructor fixes the kind and leaves the other kind's
 * fields null, so the !! assertions in invoke hold only for the matching constructor. A save runs
 * the context check before reloading tasks and calling onSaved. On failure, callbacks run first
 * and the exception is then rethrown so the caller still receives it.
 */
package app.core

import app.model2.ApiCall
import app.model2.ApiClient2
import app.model2.ApiException2
import app.model2.RequestClient
import app.model2.RequestOptions
import app.model2.RequestTarget
import app.model2.ScheduledTask
import app.model2.ScheduledTaskInput
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlin.jvm.internal.Ref

/**
 * Kind 0 saves a scheduled task (update when [existingTask] is set, create otherwise).
 * Kind 1 sends a request through [sender] and reports a failure only if it never started.
 */
class TaskCreateRequest private constructor(
    private val kind: Int,
    private val requestId: String,
    private val existingTask: ScheduledTask?,
    private val input: ScheduledTaskInput?,
    private val store: MainViewModel?,
    private val onSaved: (() -> Unit)?,
    private val onRejected: (() -> Unit)?,
    private val sender: RequestClient?,
    private val attachments: List<*>?,
    private val options: RequestOptions?,
    private val target: RequestTarget?,
    private val extras: List<*>?,
    private val onFailure: (() -> Unit)?,
    private val onStarted: (() -> Unit)?,
) : suspend (LoadContext, ApiClient2) -> Unit {

    /**
     * Send form: kind 1, with every save field null.
     */
    constructor(
        sender: RequestClient,
        requestId: String,
        attachments: List<*>,
        options: RequestOptions,
        target: RequestTarget,
        extras: List<*>,
        onFailure: () -> Unit,
        onStarted: () -> Unit,
    ) : this(1, requestId, null, null, null, null, null, sender, attachments, options, target, extras, onFailure, onStarted)

    /**
     * Save form: kind 0; a null existingTask selects the create path.
     */
    constructor(
        existingTask: ScheduledTask?,
        input: ScheduledTaskInput,
        requestId: String,
        store: MainViewModel,
        onSaved: () -> Unit,
        onRejected: () -> Unit,
    ) : this(0, requestId, existingTask, input, store, onSaved, onRejected, null, null, null, null, null, null, null)

    override suspend fun invoke(context: LoadContext, client: ApiClient2) {
        when (kind) {
            0 -> {
                try {
                    val task = existingTask
                    if (task != null) {
                        // An update passes the task's id and revision together with the new input.
                        client.updateTask(task.id, task.revision, input!!)
                    } else {
                        // Create path: the input becomes a JSON map tagged with clientRequestId,
                        // so calls with the same requestId carry the same tag.
                        val body = ApiClient2.toJsonMap(input!!)
                        body["clientRequestId"] = JsonPrimitive(requestId)
                        val path = listOf("scheduled-tasks")
                        // ApiCall bundles the client, path and body and runs as the block on
                        // Dispatchers.IO.
                        withContext(Dispatchers.IO, ApiCall(19, client, path, JsonObject(body), null))
                    }
                    // The context check comes before the store is touched, so reloading and
                    // onSaved only run after it.
                    context.checkCurrent()
                    store!!.reloadTasks()
                    onSaved!!.invoke()
                } catch (e: ApiException2) {
                    context.checkCurrent()
                    val status = e.statusCode
                    // Only 4xx statuses trigger onRejected, so 409 does and 500 does not; the
                    // exception is rethrown either way.
                    if (400 <= status && status < 500) {
                        onRejected!!.invoke()
                    }
                    throw e
                }
            }
            else -> {
                // Shared with StartedCallback and read in the catch to decide whether onFailure
                // runs.
                val started = Ref.BooleanRef()
                try {
                    sender!!.send(
                        requestId,
                        attachments!!,
                        options!!,
                        target!!,
                        extras!!,
                        onStarted = StartedCallback(started, onStarted!!, 1),
                    )
                } catch (e: Exception) {
                    // onFailure runs only while started is still false; the exception is rethrown
                    // in both cases.
                    if (!started.element) {
                        onFailure!!.invoke()
                    }
                    throw e
                }
            }
        }
    }
}
