/*
 * Helpers that each start coroutine work in the receiver scope for sign-in, account deletion, the
 * live connection, settings changes, permission prompts and timeline scrolling. Account deletion
 * first retries a stored request, then hands off to the push store's flush, and reports the
 * outcome to the view model. The connection and reconfigure helpers take a generation number;
 * reconfigureSession compares it with the manager's current one so that settings meant for a
 * replaced session are not applied. Permission requests go one at a time through a shared mutex on
 * PermissionBridge.
 */
package app.core

import android.content.pm.PackageManager
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import androidx.core.content.ContextCompat
import api.ApiClient2
import api.MobileDeviceAuth
import api.runConnection
import core.PermissionBridge
import core.Session
import core.SessionManager
import core.Settings
import events.EventSink
import kotlin.concurrent.withLock
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.ui2.TimelineRow

/**
 * Any exception from the delete call is swallowed by runCatching, so the stored deletion stays as
 * it was and is retried on a later run; a receipt is saved back with its last flag set to true.
 */
private fun CoroutineScope.finishPendingDeletion(model: MainViewModel) {
    launch {
        val app = model.app
        val current = app.push.loadPendingDeletion()
        if (current != null) {
            val challenge = current.challenge
            val receipt = runCatching {
                apiClient(current.baseUrl, MobileDeviceAuth(challenge.secret))
                    .deleteAccount(challenge.challengeId)
            }.getOrNull()
            if (receipt != null) {
                model.app.push.savePendingDeletion(
                    PendingDeletion(current.id, current.baseUrl, current.name, receipt, true),
                )
            }
        }
        // This runs even when nothing was stored or the delete failed; a null result ends the
        // coroutine without touching the model.
        val deletion = app.push.flushOrDeleteRemotely() ?: return@launch
        model.pendingDeletion.value = deletion
        model.completeDeletion(deletion)
    }
}

private fun CoroutineScope.startPhotoPipelines(
    model: MainViewModel,
    generation: Int,
    client: ApiClient2,
    sink: EventSink,
) {
    launch {
        // The job is read here so that the disconnect callback gets the job that owns both sender
        // coroutines.
        val job = coroutineContext[Job]
        // Unlimited capacity keeps every queued message in order, while the conflated channel
        // below keeps only the newest unsent value.
        val outgoing = Channel<String>(Channel.UNLIMITED)
        launch { model.sendQueued(outgoing, generation) }
        val latest = Channel<String>(Channel.CONFLATED)
        launch { model.sendLatest(latest, generation) }
        // Runs for the lifetime of the connection and never returns.
        runConnection(
            { model.connect(client) },
            { message -> model.receive(message, generation, latest, sink, outgoing) },
            { },
            { model.disconnected(generation, job) },
        )
    }
}

private fun CoroutineScope.reconfigureSession(
    pending: Deferred<Session>?,
    manager: SessionManager,
    generation: Int,
    settings: Settings,
) = async {
    val session = pending?.await()
    val active = manager.state.value.active
    // If generation 3 was captured but the manager is now at 4, the session is returned as is,
    // with no source preparation and no change to the state.
    if (manager.generation != generation || session == null || active == null) return@async session
    val source = manager.sourceFor(active.id)
    withContext(Dispatchers.IO) { source.prepare(settings) }

    val config = settings.toConfig()
    val engine = session.engine
    // A closed engine is skipped, but the manager's settings are still updated below.
    if (!engine.state.isClosed()) {
        val enabled = engine.detector.enabled
        synchronized(enabled.lock) { enabled.value = config.detectionEnabled }
        val pipeline = engine.pipeline
        pipeline.lock.withLock { pipeline.config = config }
        // The stage is read under a second, separate lock hold, and its processor config is then
        // set outside the lock.
        val stage = pipeline.lock.withLock { pipeline.stage }
        stage?.processor?.config = config
        if (engine.state.isRunning()) engine.pipeline.restart("reconfigure")
    }
    manager.state.update { it.copy(settings = settings) }
    session
}

private suspend fun permissions(keys: Array<String>): Map<String, Boolean> =
    PermissionBridge.mutex.withLock {
        val activity = PermissionBridge.activity
        val launcher = PermissionBridge.launcher
        // With no activity or launcher registered, every key reports false and no prompt is shown.
        if (activity == null || launcher == null) return keys.associateWith { false }
        val pending = CompletableDeferred<Map<String, Boolean>>()
        // Only one deferred can be pending at a time, which is why the whole request is held under
        // the mutex.
        PermissionBridge.pending = pending
        launcher.launch(keys)
        val results = pending.await()
        keys.associateWith { key ->
            results[key] ?: (ContextCompat.checkSelfPermission(activity, key) == PackageManager.PERMISSION_GRANTED)
        }
    }

private fun CoroutineScope.syncSpeakerSelection(
    ui: AppState,
    timeline: List<TimelineRow>,
    listState: LazyListState,
    scrollDate: MutableState<String?>,
) {
    launch {
        val date = scrollDate.value ?: return@launch
        val day = ui.calendar?.days?.firstOrNull { it.date == date }
        if (day == null) {
            scrollDate.value = null
            return@launch
        }

        // Wait until the first records of the day are either loaded or pending.
        if (day.recordIds.take(15).any { !ui.echoQuestions.containsKey(it) && !ui.pendingQuestionRecordIds.contains(it) }) {
            return@launch
        }

        val index = timeline.indexOfFirst { it.date == date }
        if (index < 0) {
            scrollDate.value = null
            return@launch
        }
        // Suspends until the next frame before scrolling, so the scroll starts after that frame.
        withFrameNanos { }
        listState.animateScrollToItem(index)
        scrollDate.value = null
    }
}
