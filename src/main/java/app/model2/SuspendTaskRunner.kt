/*
 * Runs one of many small coroutine bodies behind a single `suspend (Any?) -> Any?` object.
 * `caseId` picks the body, and five untyped slots (`firstArg` to `fifthArg`) carry the values that
 * body needs. The secondary constructors fix which slot each value lands in. Each body casts the
 * slots back to the types it expects, so the slot order a constructor writes must match the order
 * its body reads. Several bodies call a profile API and then check that the same API and account
 * are still current before running a callback. Most UI bodies follow one shape: rethrow
 * cancellation, turn other failures into an error message, and reset a busy flag in `finally`.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.model2

import ai.impo.nativebridge.EchoRecordingService
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.format.DateFormat
import androidx.activity.BackEventCompat
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.runtime.State
import androidx.compose.runtime.monotonicFrameClock
import app.rewind.HealthMetrics
import assistant.RecordingCommand
import assistant.ToolExecutor
import app.rewind.DeviceDataInput as ToolQuery
import assistant.ToolResult
import insights.InsightsConfig
import insights.InsightsController
import insights.InsightsRequest
import insights.InsightsResults
import insights.InsightsSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull
import ui.AttachmentState
import ui.ClockState
import ui.LoadFailed
import ui.Loaded
import ui.LoginForm
import app.ui2.FileDraft as PendingUpload
import ui.PromptHandler
import ui.PromptTarget
import ui.SettingsOpener
import ui.loadInsights
import app.ui2.shareLink
import viewmodel.DetailQuery
import app.core.MainViewModel
import app.model2.EchoNote as Rewind
import app.model2.StringUtils.openRoute
import app.model2.FamilyLibraryPhoto as ActionItem
import app.model2.ShareLink as SharedLink
import app.model2.UploadedAttachment as UploadedFile
import androidx.compose.animation.core.SeekableTransitionState
import androidx.compose.foundation.gestures.detectTapAndPress
import androidx.compose.foundation.text.input.internal.AndroidLegacyPlatformTextInputServiceAdapter
import androidx.compose.foundation.text.input.internal.LegacyPlatformTextInputServiceAdapter
import androidx.compose.foundation.text.input.internal.LegacyTextInputMethodRequest
import androidx.compose.foundation.text.input.internal.InputMethodManagerImpl
import androidx.compose.foundation.text.handwriting.isStylusHandwritingSupported
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.platform.PlatformTextInputSession
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.core.content.ContextCompat
import androidx.health.connect.client.HealthConnectClient
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.ComposeNavigator
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector
import viewmodel.ProfileApi
import viewmodel.ProfileResearchTask
import viewmodel.ShareRequest
import viewmodel.SyncController
import viewmodel.UploadAction
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlin.math.roundToLong

/**
 * Slot meaning depends on `caseId`. For example, the kind-8 constructor stores items, request id,
 * controller, cursor and client in slots one to five, which is exactly the order
 * `processPendingSync` reads. `state` is read only by case 28, as an int compared against a stored
 * counter.
 */
class SuspendTaskRunner(private val caseId: Int, var state: Int = 0, var firstArg: Any? = null, var secondArg: Any? = null, var thirdArg: Any? = null, var fourthArg: Any? = null, var fifthArg: Any? = null) : suspend (Any?) -> Any? {

    /** The merged form callers build: five captured values, the completion (null) and the kind. */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?, completion: Continuation<*>?, kind: Int) :
        this(kind, 0, first, second, third, fourth, fifth)

    /** Four captured values, held from secondArg on (kind 20: the deletion status check). */
    constructor(second: Any?, third: Any?, fourth: Any?, fifth: Any?, completion: Continuation<*>?, kind: Int) :
        this(kind, 0, null, second, third, fourth, fifth)

    /** Kind 8, as LocationTracker.submitPending builds it: the client, the points, the request id (token), the cursor (device id) and the controller. */
    constructor(client: Any?, items: List<*>, requestId: String?, cursor: String?, controller: SyncController, completion: Continuation<*>?) :
        this(8, 0, items, requestId, controller, cursor, client)

    /** Kind 19, as the attachment row's retry builds it: the upload, the draft, the attachments and the draft's id. */
    constructor(upload: UploadAction, draft: PendingUpload, attachments: AttachmentState, uploadId: String, completion: Continuation<*>?) :
        this(19, 0, null, upload, draft, uploadId, attachments)

    /** Kind 29, the tap-and-press loop of PointerInputHandler: the pointer scope, onPress, onTap and the press scope. */
    constructor(pointerScope: PointerInputScope, onPress: Any?, onTap: Any?, pressScope: Any?, completion: Continuation<*>?) :
        this(29, 0, null, pointerScope, onPress, onTap, pressScope)

    /** Kind 0, as ImageLoader.loadBitmap builds it: the file id and the scope's client (downloadFile's bytes). */
    constructor(fileId: String, client: ApiClient?, completion: Continuation<*>?, kind: Int) :
        this(kind, 0, null, null, null, fileId, client)

    /**
     * Cases 1, 11, 13, 16, 18, 19, 23 and the default cast `arg`, and a wrong type throws
     * `ClassCastException` at dispatch. The other cases ignore `arg`. Case 0 returns the
     * downloaded bytes, cases 9, 14 and 15 return their own results, and the rest return `Unit`.
     */
    override suspend fun invoke(arg: Any?): Any? = when (caseId) {
        0 -> downloadFile()
        1 -> sampleUpdates(arg as ProducerScope<Any?>)
        2 -> updateOptIn()
        3 -> updateProfile()
        4 -> updateResearchSettings()
        5 -> updatePreferences()
        6 -> requestToken()
        7 -> redeemToken()
        8 -> processPendingSync()
        9 -> runAssistantTool()
        10 -> applyRecordingCommand()
        11 -> handlePredictiveBack(arg as Flow<BackEventCompat>)
        12 -> animateToTarget()
        13 -> startTextInputSession(arg as CoroutineScope)
        14 -> queryInsights()
        15 -> restartInsightsSession()
        16 -> observeTimeChanges(arg as CoroutineScope)
        17 -> collectPrompts()
        18 -> notifyTaskUpdate(arg as String)
        19 -> updateUploadedFile(arg as CoroutineScope)
        20 -> checkDeletionStatus()
        21 -> shareRewind()
        22 -> addToSelection()
        23 -> fetchAndSetResult(arg as ProduceStateScope<Any?>)
        24 -> branchReply()
        25 -> loadInsightsScreen()
        26 -> readSavedLogins()
        27 -> stopSharing()
        // Only this case reads `state`. Any `caseId` above 28, such as the 29 the pointer
        // constructor passes, falls through to `detectPointerInput`.
        28 -> debounceValueUpdate()
        else -> detectPointerInput(arg as CoroutineScope)
    }

    /**
     * Validates the id, opens a session, sends a GET to the path segments `files` and the id, and
     * returns the body bytes. The `use` block closes the response whether it returns or throws.
     */
    private suspend fun downloadFile(): ByteArray {
        val client = fifthArg as ApiClient
        val fileId = fourthArg as String
        // Accepts 1 to 256 letters, digits, underscores or hyphens, so "report_01" passes while
        // "a/b", "a.b" or an empty id throw before any request is built.
        if (!Regex("[A-Za-z0-9_-]{1,256}").matches(fileId)) {
            throw IllegalArgumentException("Invalid file identifier")
        }
        val token = client.acquireSession()
        val request = client.buildRequest("GET", listOf("files", fileId), null, emptyMap<String, Any?>())
        val response = client.execute(request, token).response
        return response.use {
            // Any non-2xx status, such as 404, is turned into the client's own exception instead
            // of being read as file data.
            if (it.code !in 200..299) {
                throw client.errorFor(it)
            }
            // A 2xx response with no body is reported as an `ApiException` carrying code 0.
            val body = it.body ?: throw ApiException("Response has no body", 0)
            val bytes = body.bytes()
            // The session token is released only after the bytes have been read.
            client.releaseSession(token)
            bytes
        }
    }

    // Forwards only the latest value seen within each 250 ms window.
    private suspend fun sampleUpdates(scope: ProducerScope<Any?>) {
        // The unlimited buffer means the upstream collector never suspends on `send` while the
        // loop below is inside its 250 ms wait.
        val channel = Channel<Any?>(Channel.UNLIMITED)
        // The `finally` closes the channel when the upstream flow completes or fails, which makes
        // `receiveCatching` report closed and ends the loop.
        scope.launch { try { (fifthArg as Flow<Any?>).collect { channel.send(it) } } finally { channel.close() } }
        while (true) {
            // Suspends until the first value of a window arrives; a closed channel yields null
            // here and the body returns.
            var latest: Any? = channel.receiveCatching().getOrNull() ?: return
            // After the first value, everything arriving in the next 250 ms replaces `latest`. For
            // example, a at 0 ms, b at 100 ms and c at 200 ms send only c, at about 250 ms. If the
            // channel closes mid-window, the `for` loop ends early and the last value is still
            // sent.
            withTimeoutOrNull(250L) {
                for (next in channel) {
                    latest = next
                }
            }
            // Suspends if the downstream collector is slow; values keep buffering in `channel`
            // meanwhile.
            scope.send(latest)
        }
    }

    private suspend fun updateOptIn() {
        val api = firstArg as ProfileApi
        val result = api.updateOptIn(secondArg as Boolean?)
        // Throws if the coroutine was cancelled while the API call ran, so the callback is
        // skipped.
        coroutineContext.ensureActive()
        val viewModel = thirdArg as MainViewModel
        // Only report back if the same API and account are still active.
        if (api === viewModel.profileApi && viewModel.sessionStore.state.value.account?.id == fourthArg as String) {
            (fifthArg as (Boolean) -> Unit)(result)
        }
    }

    private suspend fun updateProfile() {
        val api = firstArg as ProfileApi
        // The display name is trimmed before sending, so "  Ann " is stored as "Ann".
        val updated = api.updateProfile(ProfileUpdate(displayName = (fourthArg as String).trim()))
        coroutineContext.ensureActive()
        if (updated) {
            val viewModel = secondArg as MainViewModel
            // Here `secondArg` is the view model and `thirdArg` the account id, the reverse of
            // `updateOptIn`, where they sit in `thirdArg` and `fourthArg`.
            if (api === viewModel.profileApi && viewModel.sessionStore.state.value.account?.id == thirdArg as String) {
                (fifthArg as () -> Unit)()
            }
        }
    }

    private suspend fun updateResearchSettings() {
        val settings = secondArg as ResearchSettings
        val api = firstArg as ProfileApi
        val viewModel = thirdArg as MainViewModel
        val updated = api.updateResearchSettings(settings)
        coroutineContext.ensureActive()
        // The callback and the follow-up need all three checks: the same API, the same account,
        // and a true update result.
        if (api === viewModel.profileApi) {
            if (viewModel.sessionStore.state.value.account?.id == fourthArg as String && updated) {
                (fifthArg as () -> Unit)()
                // Disabling hides the research prompt. Any other saved setting starts the named
                // "profileResearch" task on the view model.
                if (settings.disabled) {
                    viewModel.researchPromptVisible.value = false
                } else {
                    viewModel.launchNamed("profileResearch", ProfileResearchTask(0, viewModel, null))
                }
            }
        }
    }

    private suspend fun updatePreferences() {
        val api = firstArg as ProfileApi
        val updated = api.updatePreferences(secondArg as PreferenceUpdate)
        coroutineContext.ensureActive()
        // Nothing runs when the API reports no update, even for the current account.
        if (updated) {
            val viewModel = thirdArg as MainViewModel
            if (api === viewModel.profileApi && viewModel.sessionStore.state.value.account?.id == fourthArg as String) {
                (fifthArg as () -> Unit)()
            }
        }
    }

    private suspend fun requestToken() {
        val api = firstArg as ProfileApi
        // The string from the API goes to the callback only after the same identity and account
        // checks as the other profile calls.
        val result = api.requestToken(fourthArg as String)
        coroutineContext.ensureActive()
        val viewModel = secondArg as MainViewModel
        if (api === viewModel.profileApi && viewModel.sessionStore.state.value.account?.id == thirdArg as String) {
            (fifthArg as (String) -> Unit)(result)
        }
    }

    private suspend fun redeemToken() {
        val api = firstArg as ProfileApi
        // Mirrors `requestToken` slot for slot, calling `redeemToken` instead.
        val result = api.redeemToken(fourthArg as String)
        coroutineContext.ensureActive()
        val viewModel = secondArg as MainViewModel
        if (api === viewModel.profileApi && viewModel.sessionStore.state.value.account?.id == thirdArg as String) {
            (fifthArg as (String) -> Unit)(result)
        }
    }

    /**
     * Pushes one batch of pending items and updates the controller's queue. It may schedule the
     * next batch, and it always clears `syncing`.
     */
    private suspend fun processPendingSync() {
        val requestId = secondArg as String
        val items = firstArg as List<*>
        val controller = thirdArg as SyncController
        val queue = controller.pendingQueue
        val hasMore = try {
            pushChanges(fifthArg as ApiClient, items)
            val cursor = fourthArg as String?
            if (cursor != null) {
                controller.storeCursor(cursor)
            }
            // Items leave the queue only if this run is still the active request. For example,
            // queue [a, b, c] with items [a, b] becomes [c], and `hasMore` is true. A stale id
            // leaves the queue untouched and returns false.
            if (requestId == controller.activeRequestId) {
                queue.removeAll(items)
                queue.isNotEmpty()
            } else {
                false
            }
        } catch (e: CancellationException) {
            // Cancellation propagates, but the `finally` below still clears `syncing`.
            throw e
        } catch (e: HttpStatusException) {
            // Rejected batches are dropped so they are not retried forever.
            if ((e.code == 400 || e.code == 409) && requestId == controller.activeRequestId) {
                queue.removeAll(items)
            }
            false
        } catch (e: Exception) {
            false
        } finally {
            // Runs on every path, including cancellation, so a later sync can start.
            controller.syncing = false
        }
        // Another batch is scheduled only after a successful push for the active request that left
        // items behind.
        if (hasMore) {
            controller.scheduleNext()
        }
    }

    /**
     * Validates the tool name and its JSON arguments, builds a query and runs it through the
     * executor. Each rejection is thrown as an exception whose message is a short error code.
     */
    private suspend fun runAssistantTool(): Any? {
        val input = thirdArg as JsonElement
        val executor = secondArg as ToolExecutor
        val tool = fourthArg as String
        // Stops before any work if the coroutine is already cancelled.
        coroutineContext.ensureActive()
        // Contact search skips all the argument checks below and returns the executor's object
        // directly.
        if (tool == "impo_search_contacts") {
            try {
                return executor.contactSearch.search(input) as JsonObject
            } catch (e: SecurityException) {
                // A missing permission surfaces as "permission_revoked" instead of a
                // `SecurityException`.
                throw IllegalStateException("permission_revoked")
            }
        }
        val isHealth = tool == "impo_get_health_summary"
        if (!isHealth && tool != "impo_list_calendar_events") {
            throw IllegalArgumentException("unsupported_tool")
        }
        val args = input as? JsonObject ?: throw IllegalStateException("invalid_arguments")
        // Health calls accept start, end, time_zone and metrics. Calendar calls accept start, end,
        // time_zone and limit.
        val allowedKeys = setOf("start", "end", "time_zone") + (if (isHealth) setOf("metrics") else setOf("limit"))
        // Unknown keys are rejected here; missing required keys fail later, in their own checks.
        if (args.keys.any { it !in allowedKeys }) {
            throw IllegalArgumentException("invalid_arguments")
        }
        val start = parseInstant(args, "start")
        val end = parseInstant(args, "end")
        // Start must come before end, and the span may be at most 31 days, so a range of 31 days
        // and one second throws "invalid_date_range".
        if (start >= end || Duration.between(start, end) > Duration.ofDays(31L)) {
            throw IllegalArgumentException("invalid_date_range")
        }
        // A missing or non-string `time_zone` throws `IllegalStateException`. An unknown one
        // throws `IllegalArgumentException` below. Both carry "invalid_timezone".
        val timeZone = (args["time_zone"] as? JsonPrimitive)?.takeIf { it.isString }?.content
            ?: throw IllegalStateException("invalid_timezone")
        // The zone must be at most 100 characters and either a known zone id or one of UTC or GMT.
        if (timeZone.length > 100 || timeZone !in ZoneId.getAvailableZoneIds() && timeZone !in setOf("UTC", "GMT")) {
            throw IllegalArgumentException("invalid_timezone")
        }
        val query = if (isHealth) {
            val metricsArray = args["metrics"] as? JsonArray ?: throw IllegalStateException("invalid_metrics")
            val metrics = metricsArray.map { element ->
                (element as? JsonPrimitive)?.takeIf { it.isString }?.content
                    ?: throw IllegalStateException("invalid_metrics")
            }
            // Requires 1 to 10 metrics, no repeats and each one in `HEALTH_RECORDS`, so ["steps",
            // "steps"] fails on the duplicate.
            if (metrics.size !in 1..10 || metrics.toSet().size != metrics.size || !metrics.all { it in ToolExecutor.HEALTH_RECORDS }) {
                throw IllegalArgumentException("invalid_metrics")
            }
            ToolQuery(start, end, timeZone, metrics = metrics)
        } else {
            // `limit` is optional and defaults to 50. It must be a JSON number that fits an int:
            // "50" as a string, 2.5, 0 and 101 are all rejected.
            val limit = if (args.containsKey("limit")) {
                (args["limit"] as? JsonPrimitive)?.takeIf { !it.isString }?.intOrNull
                    ?: throw IllegalStateException("invalid_limit")
            } else {
                50
            }
            if (limit !in 1..100) {
                throw IllegalArgumentException("invalid_limit")
            }
            ToolQuery(start, end, timeZone, limit = limit)
        }
        try {
            val result = if (isHealth) {
                // Only health queries use the client held in `fifthArg`.
                executor.queryHealth(query, fifthArg as HealthConnectClient)
            } else {
                executor.queryCalendar(query)
            }
            return ToolResult.SUCCESS.wrap(result)
        } catch (e: SecurityException) {
            throw IllegalStateException("permission_revoked")
        }
    }

    /**
     * The command runs under the service's mutex, so it is serialized with other holders of that
     * lock. A null command still takes the lock and does nothing.
     */
    private suspend fun applyRecordingCommand() {
        val service = fourthArg as EchoRecordingService
        val command = fifthArg as RecordingCommand?
        service.mutex.withLock {
            if (command != null) {
                service.applyCommand(command)
            }
        }
    }

    private suspend fun handlePredictiveBack(backEvents: Flow<BackEventCompat>) {
        val progress = fourthArg as MutableFloatState
        val inPredictiveBack = fifthArg as MutableState<Boolean>
        val navigator = secondArg as ComposeNavigator
        val backStack = thirdArg as State<List<NavBackStackEntry>>
        var currentEntry: NavBackStackEntry? = null
        // With a single entry there is nothing to go back to, so every step below is gated on the
        // stack holding more than one entry.
        if (backStack.value.size > 1) {
            progress.floatValue = 0.0f
            currentEntry = backStack.value.lastOrNull()
            // Both the top entry and the one beneath it are prepared, because the gesture shows
            // both during the transition.
            navigator.prepareForTransition(currentEntry!!)
            navigator.prepareForTransition(backStack.value[backStack.value.size - 2])
        }
        try {
            // Each back event only updates progress and the predictive flag; nothing is popped
            // while events arrive.
            backEvents.collect { event ->
                if (backStack.value.size > 1) {
                    inPredictiveBack.value = true
                    progress.floatValue = event.progress
                }
            }
            if (backStack.value.size > 1) {
                inPredictiveBack.value = false
                // Normal completion of the event flow commits the gesture and pops the entry
                // captured at the start, not whatever is on top now.
                navigator.popBackStack(currentEntry!!, false)
            }
        } catch (e: CancellationException) {
            if (backStack.value.size > 1) {
                inPredictiveBack.value = false
            }
        }
    }

    // SeekableTransitionState.animateTo's own body: its fields are private to the library, so the
    // library's animateTo runs it (fourthArg is the target, thirdArg the transition state).
    private suspend fun animateToTarget() {
        val targetState = fourthArg!!
        val transitionState = thirdArg as SeekableTransitionState<Any>
        // Suspends until the transition reaches the target or the animation is cancelled.
        transitionState.animateTo(targetState)
    }

    /**
     * Declared `Nothing` because `startInputMethod` never returns normally; the session lasts
     * until the coroutine is cancelled.
     */
    private suspend fun startTextInputSession(scope: CoroutineScope): Nothing {
        val holder = fourthArg as AndroidLegacyPlatformTextInputServiceAdapter
        val node = secondArg as PlatformTextInputSession
        val inputMethodManager = InputMethodManagerImpl(node.view)
        val textNode = fifthArg as LegacyPlatformTextInputServiceAdapter.LegacyPlatformTextInputNode
        // The request maps coordinates to screen space only while the text node's layout is
        // attached; otherwise the mapping is skipped.
        val session = LegacyTextInputMethodRequest(node.view, { matrix -> textNode.layoutCoordinates?.takeIf { it.isAttached }?.transformToScreen(matrix) }, inputMethodManager)
        if (isStylusHandwritingSupported) {
            // Each emission of the adapter's handwriting trigger starts stylus handwriting. The
            // collector lives in `scope`, so it ends with the session.
            scope.launch { (adapterMember(holder, "getStylusHandwritingTrigger") as Flow<Unit>?)?.collect { inputMethodManager.startStylusHandwriting() } }
        }
        (thirdArg as ((LegacyTextInputMethodRequest) -> Unit)?)?.invoke(session)
        // The adapter holds this request for the session's whole lifetime, and the `finally`
        // clears it when the session is cancelled.
        setCurrentRequest(holder, session)
        try {
            node.startInputMethod(session)
        } finally {
            setCurrentRequest(holder, null)
        }
    }

    private suspend fun queryInsights(): Any? {
        val engine = (secondArg as InsightsSession).engine
        val key = fourthArg as String
        val params = thirdArg as Map<*, *>
        val zone = fifthArg as ZoneId
        // The query runs against the current instant in the zone from `fifthArg`, and the engine's
        // raw output is parsed into results.
        val raw = engine.query(zone, Instant.now(), key, params)
        return InsightsResults.parse(raw)
    }

    /**
     * Returns null only when there is neither a request nor a session. Otherwise it returns `Unit`
     * after shutting down the old session, starting a new request, or both.
     */
    private suspend fun restartInsightsSession(): Any? {
        val request = fourthArg as InsightsRequest?
        val session = (thirdArg as Deferred<InsightsSession>?)?.await()
        if (request == null) {
            if (session != null) {
                awaitEngineShutdown(session)
                return Unit
            }
            return null
        }
        if (session != null) {
            // Errors from `stop` are ignored so that shutdown and the new request still go ahead.
            runCatching { session.engine.stop() }
            awaitEngineShutdown(session)
        }
        (fifthArg as InsightsController).requestHandler.invoke(request)
        return Unit
    }

    // Reuses a shutdown already in progress, otherwise starts one.
    private suspend fun awaitEngineShutdown(session: InsightsSession) {
        val engine = session.engine
        val holder = engine.shutdown
        // The lock makes concurrent callers share one close. The stored deferred is not cleared
        // here, so later calls await the same finished close.
        val shutdown = synchronized(holder.lock) {
            val running = holder.deferred
            val deferred = running
                ?: engine.scope.async { engine.close() }
            holder.deferred = deferred
            deferred
        }
        shutdown.await()
    }

    private suspend fun observeTimeChanges(scope: CoroutineScope) {
        val ctx = fourthArg as Context
        // A conflated channel collapses a burst of broadcasts into a single wakeup.
        val changes = Channel<Any?>(Channel.CONFLATED)
        val receiver = object : BroadcastReceiver() {
            // `trySend` never suspends, so the receiver returns at once.
            override fun onReceive(context: Context?, intent: Intent?) { changes.trySend(Unit) }
        }
        val filter = IntentFilter()
        filter.addAction("android.intent.action.TIME_SET")
        filter.addAction("android.intent.action.DATE_CHANGED")
        filter.addAction("android.intent.action.TIMEZONE_CHANGED")
        // The receiver is not exported to other apps.
        ContextCompat.registerReceiver(ctx, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        try {
            while (scope.isActive) {
                val now = Instant.now()
                val zone = ZoneId.systemDefault()
                val daySelector = fifthArg as ProduceStateScope<ClockState>
                val is24HourFormat = DateFormat.is24HourFormat(ctx)
                val date = now.atZone(zone).toLocalDate()
                // Publishes the current date, zone and 24-hour setting on every pass, including
                // after a time or zone change.
                daySelector.value = ClockState(date, zone, is24HourFormat)
                val today = now.atZone(zone).toLocalDate()
                // Wake up at the next midnight or on any clock/time zone change.
                val untilMidnight = Duration.between(now, today.plusDays(1L).atStartOfDay(zone).toInstant())
                    .toMillis()
                    .coerceAtLeast(1L)
                // A timeout and a broadcast both lead to the next pass; the value received is
                // ignored.
                withTimeoutOrNull(untilMidnight) { changes.receive() }
            }
        } finally {
            // Unregisters and closes on cancellation or any exit, so the receiver does not outlive
            // the producer.
            ctx.unregisterReceiver(receiver)
            changes.close()
        }
    }

    private suspend fun collectPrompts() {
        // Without a prompt view model there is nothing to collect, and the body returns at once.
        val viewModel = firstArg as PromptViewModel? ?: return
        val target = secondArg as PromptTarget
        val dismiss = { (thirdArg as MutableState<Any?>).value = null }
        val openSettings = SettingsOpener(fourthArg as Context, fifthArg as MutableState<*>, 0)
        val handler = PromptHandler()
        handler.target = target
        handler.onDismiss = dismiss
        handler.onConfirm = openSettings
        // Suspends for as long as the prompt flow runs. Dismiss clears the state in `thirdArg`,
        // and confirm opens settings.
        viewModel.prompts.collect(handler)
    }

    private suspend fun notifyTaskUpdate(detail: String) {
        val accountId = fourthArg as String
        val viewModel = secondArg as MainViewModel
        // The account is checked before the task is created and again after. A change before
        // creation throws, while a change after only skips navigation.
        if (viewModel.state.value.account?.id != accountId) {
            throw AccountChangedException()
        }
        val taskId = viewModel.createTask(thirdArg as String, detail)
        if (viewModel.state.value.account?.id == accountId) {
            // Navigates using the "task/" prefix, the new task id and the navigate callback from
            // `fifthArg`.
            openRoute("task/", taskId, fifthArg as (String) -> Unit)
        }
    }

    private suspend fun updateUploadedFile(scope: CoroutineScope) {
        // `runCatching` catches every failure from the upload, so the check below is what rethrows
        // the scope's cancellation.
        val result = runCatching {
            (secondArg as UploadAction).invoke(thirdArg as PendingUpload) as UploadedFile
        }
        scope.coroutineContext.ensureActive()
        val attachments = fifthArg as AttachmentState
        val uploadId = fourthArg as String
        if (result.exceptionOrNull() == null) {
            val file = result.getOrThrow()
            // The result is applied only while the draft still exists. For example, drafts [d1,
            // d2] with a successful d2 put the file at the front of the attachments and leave
            // drafts [d1].
            if (attachments.getDrafts().any { it.id == uploadId }) {
                attachments.attachmentsState.value = listOf(file) + attachments.getAttachments()
                attachments.setDrafts(attachments.getDrafts().filter { it.id != uploadId })
                attachments.syncCaches()
            }
        } else {
            if (attachments.getDrafts().any { it.id == uploadId }) {
                // A failed upload keeps its draft but marks it failed, so the user can retry or
                // remove it.
                attachments.setDrafts(attachments.getDrafts().map { if (it.id == uploadId) it.withFailed(true) else it })
                attachments.setErrorMessage("Upload didn't finish. Retry or remove the file before sending.")
            }
        }
    }

    private suspend fun checkDeletionStatus() {
        val errorMessage = fourthArg as MutableState<String?>
        val updating = fifthArg as MutableState<Boolean>
        try {
            val status = thirdArg as MutableState<String?>
            // The fetched status replaces the old one, and a successful check clears any earlier
            // error.
            status.value = (secondArg as MainViewModel).deleteAccountStatus()
            errorMessage.value = null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            errorMessage.value = "Couldn't check the status. Your deletion request is still saved; try again when you are online."
        } finally {
            // Cleared on success, failure and cancellation alike.
            updating.value = false
        }
    }

    private suspend fun shareRewind() {
        val sharing = fifthArg as MutableState<Boolean>
        try {
            val viewModel = firstArg as MainViewModel
            // A share is created for the item's id, and its URL and title are passed to the share
            // sheet.
            val link = viewModel.createShare(ShareRequest((secondArg as Rewind).id))
            shareLink(thirdArg as Context, link.url, link.title)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            (fourthArg as MutableState<String?>).value = "Couldn't share this Rewind"
        } finally {
            // Runs on every path, so the share control is re-enabled.
            sharing.value = false
        }
    }

    private suspend fun addToSelection() {
        val failedId = fourthArg as MutableState<String?>
        val item = firstArg as ActionItem
        val itemId = item.id
        val runningId = thirdArg as MutableState<String?>
        // Marks the item as running and clears any earlier failure before the action starts.
        runningId.value = itemId
        failedId.value = null
        try {
            (secondArg as suspend (ActionItem) -> Any?)(item)
            val completed = fifthArg as MutableState<Set<String>>
            // Ids are kept in a set, so finishing the same item twice leaves one entry.
            completed.value = completed.value + itemId
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            failedId.value = itemId
        } finally {
            // Cleared on every path, so the row never stays marked as running.
            runningId.value = null
        }
    }

    private suspend fun fetchAndSetResult(producer: ProduceStateScope<Any?>) {
        // A null query returns without writing to the producer, so the previous value stays.
        val query = (fourthArg as MutableState<DetailQuery?>).value ?: return
        val outcome = try {
            // The loader is read from its state at call time, so the latest loader is used.
            val loader = (fifthArg as MutableState<suspend (DetailQuery) -> Any?>).value
            Loaded(loader(query))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LoadFailed
        }
        producer.value = outcome
    }

    private suspend fun branchReply() {
        val isBusy = fifthArg as MutableState<Boolean>
        try {
            (firstArg as suspend (String) -> Any?)(fourthArg as String)
            val holderHolder = secondArg as MutableState<Any?>
            // The state in `secondArg` is cleared only after the branch call succeeds.
            holderHolder.value = null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            (thirdArg as MutableState<String?>).value = "Couldn't branch this reply"
        } finally {
            isBusy.value = false
        }
    }

    private suspend fun loadInsightsScreen() {
        // Passes all five slots, in order, straight through.
        loadInsights(
            firstArg as InsightsController,
            secondArg as Context,
            thirdArg as InsightsConfig,
            fourthArg as MutableState<Any?>,
            fifthArg as MutableState<Any?>
        )
    }

    private suspend fun readSavedLogins() {
        try {
            val loader = (firstArg as LoginForm).savedLoginLoader as suspend (String) -> String?
            val saved = loader(fourthArg as String)
            if (saved != null) {
                val field = secondArg as MutableState<String>
                // Never overwrite something the user already typed.
                if (field.value.isEmpty()) {
                    field.value = saved
                }
            }
        } catch (e: CancellationException) {
            // Rethrowing skips the write to `fifthArg` below, so that flag is set after success or
            // failure but not after cancellation.
            throw e
        } catch (e: Exception) {
            (thirdArg as MutableState<String?>).value = e.message ?: "Couldn't read your saved logins."
        }
        (fifthArg as MutableState<Boolean>).value = true
    }

    private suspend fun stopSharing() {
        val shareId = (secondArg as SharedLink).id
        val pendingId = fifthArg as MutableState<String?>
        try {
            (firstArg as MainViewModel).stopSharing(shareId)
            val links = thirdArg as MutableState<List<SharedLink>?>
            // After the server call succeeds, the link is removed from the local list. A null list
            // stays null.
            links.value = links.value?.filter { it.id != shareId }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            (fourthArg as MutableState<String?>).value = "Couldn't stop sharing. Try again."
        } finally {
            // Cleared on every path, so the stop action can be used again.
            pendingId.value = null
        }
    }

    private suspend fun debounceValueUpdate() {
        val buy2Holder = thirdArg as MutableIntState
        // Acts only when `state` exceeds the last handled count and the predicate from `fourthArg`
        // returns true. For example, a stored count of 2 and a `state` of 3 store 3 and act; a
        // second run with 3 does nothing.
        if (state > buy2Holder.intValue && (fourthArg as MutableState<() -> Boolean>).value()) {
            buy2Holder.intValue = state
            val feedback = fifthArg as FocusRequester
            // Any exception from `requestFocus` is swallowed, so the keyboard is still shown.
            runCatching { feedback.requestFocus() }
            val controller = secondArg as SoftwareKeyboardController?
            if (controller != null) {
                controller.show()
            }
        }
    }

    /**
     * Hands `thirdArg` to `detectTapAndPress` as the press handler and `fourthArg` as the optional
     * tap handler.
     */
    private suspend fun detectPointerInput(scope: CoroutineScope) {
        // The library's tap-and-press loop (awaitEachGesture over the press scope).
        (secondArg as PointerInputScope).detectTapAndPress(
            thirdArg as suspend androidx.compose.foundation.gestures.PressGestureScope.(androidx.compose.ui.geometry.Offset) -> Unit,
            fourthArg as ((androidx.compose.ui.geometry.Offset) -> Unit)?
        )
    }

    // An ISO instant, or a date-time with an offset; anything else is an invalid range.
    private fun parseInstant(args: JsonObject, key: String): Instant =
        (args[key] as? JsonPrimitive)?.takeIf { it.isString }?.content
            ?.let { runCatching { Instant.parse(it) }.getOrNull() ?: runCatching { java.time.OffsetDateTime.parse(it).toInstant() }.getOrNull() }
            ?: throw IllegalArgumentException("invalid_date_range")

    // The adapter keeps its request and handwriting trigger private; the session block reads and
    // sets them as the library's own block does.
    private fun adapterMember(holder: AndroidLegacyPlatformTextInputServiceAdapter, getter: String): Any? =
        AndroidLegacyPlatformTextInputServiceAdapter::class.java.getDeclaredMethod(getter).also { it.isAccessible = true }.invoke(holder)

    /**
     * Writes the adapter's private `currentRequest` field by name. Java reflection throws
     * `NoSuchFieldException` if that field is not declared there.
     */
    private fun setCurrentRequest(holder: AndroidLegacyPlatformTextInputServiceAdapter, request: LegacyTextInputMethodRequest?) {
        AndroidLegacyPlatformTextInputServiceAdapter::class.java.getDeclaredField("currentRequest").also { it.isAccessible = true }.set(holder, request)
    }
}
