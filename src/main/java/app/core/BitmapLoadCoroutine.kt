/*
 * Builds suspend blocks and a stream handler that callers launch for a chat screen: usage refresh,
 * stream updates, serialized recording, session opening, visible-range observation, and thumbnail
 * and preview loading. The chat and session blocks take a generation number and compare it with
 * the view model's or manager's current one. Work that belongs to an older generation therefore
 * drops its result and leaves state alone. The chat blocks change state through uiState.update and
 * then call saveState. openSessionBlock always releases the old session before it opens a new one.
 */
package app.core

import ai.impo.nativebridge.EchoRecordingService
import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.runtime.snapshotFlow
import collectors.CallbackCollector
import events.StreamEventMapper
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import model.FileRef
import model.LoadSessionInfoTask
import model.MessageRef
import model.ReleaseSessionTask
import model.StreamCompleted
import model.StreamFailed
import model.StreamMessage
import model.StreamProgress
import model.StreamUpdate
import model.Usage
import model.UsageRepository
import model.mergeUsage
import model.resolveUsage
import model.withUsage
import recording.EchoRequest
import session.ControllerObserver
import app.core.ImageLoader
import session.Session
import session.SessionController
import session.SessionManager
import session.SessionRequest
import ui.ListListener
import ui.ListSource
import ui.VisibleRangeSnapshot
import util.putProgress

// Fetches the usage of a message and folds it into the chat state, as long as the
// request still belongs to the current generation and the same chat is open.
internal fun usageRefreshBlock(
    repository: UsageRepository,
    message: MessageRef,
    generation: Int,
    viewModel: ChatViewModel,
    chatId: String,
    fallback: Usage,
): suspend CoroutineScope.() -> Unit = block@{
    val result = try {
        repository.fetchUsage(message.id)
    } catch (e: CancellationException) {
        // Cancellation is rethrown so that the broad Exception catch below cannot swallow it;
        // otherwise the block would keep going after its scope is cancelled.
        throw e
    } catch (e: Exception) {
        // The fetch failed: fall back to the locally known usage.
        if (generation == viewModel.generation &&
            viewModel.chatStore.state.value.chat?.id() == chatId
        ) {
            val current = viewModel.uiState.value.usageSummary.usage
            // resolveUsage is first used as a check so that uiState is written only when the
            // result differs; inside update it is computed again from the state passed in, which
            // may be newer.
            if (resolveUsage(current, message, fallback, viewModel.usageTotal) != current) {
                viewModel.uiState.update { state ->
                    state.copy(
                        usageSummary = state.usageSummary.withUsage(
                            state.chat?.model?.id,
                            usage = resolveUsage(state.usageSummary.usage, message, fallback, viewModel.usageTotal),
                        )
                    )
                }
            }
        }
        // After a failed fetch usageTotal is left as it was and saveState is not called.
        return@block
    }
    // A result from an older generation is dropped without touching usageTotal or the UI state.
    if (generation == viewModel.generation) {
        if (viewModel.chatStore.state.value.chat?.id() != chatId) {
            return@block
        }
        val usage = result.usage
        val total = viewModel.usageTotal
        // The first successful fetch seeds the running total with the fetched usage; each later
        // one is merged into it.
        viewModel.usageTotal = if (total != null) mergeUsage(total, usage) else usage
        // The displayed usage is merged with the fetched usage, while the fetched details replace
        // the previous ones.
        viewModel.uiState.update { state ->
            state.copy(
                usageSummary = state.usageSummary.withUsage(
                    state.chat?.model?.id,
                    usage = mergeUsage(state.usageSummary.usage, result.usage),
                    details = result.details,
                )
            )
        }
        viewModel.saveState()
    }
}

// Handles one update of a running stream: progress goes into the chat state,
// completion and failure are mapped to messages and forwarded.
internal fun streamUpdateHandler(
    generation: Int,
    viewModel: ChatViewModel,
    completions: Channel<Unit>,
    mapper: StreamEventMapper,
    messages: Channel<StreamMessage>,
): suspend (StreamUpdate) -> Unit = handler@{ update ->
    when (update) {
        is StreamProgress -> {
            // Progress from an older generation is ignored, and no completion signal is sent for
            // it.
            if (generation != viewModel.generation) {
                return@handler
            }
            val progress = update.progress
            val id = update.id
            if (progress != null) {
                // The progress is stored under the update's id before the progress store entry for
                // that id is cleared, so the value is saved before the store loses it.
                viewModel.uiState.update { ChatViewModel.withProgress(it, putProgress(it.progress, id, progress)) }
                viewModel.saveState()
                viewModel.services.progressStore().clear(id)
            }
            // A signal is sent for every current-generation progress update, even when progress is
            // null; send may suspend until the channel has room.
            completions.send(Unit)
        }
        is StreamCompleted -> {
            // Only onStreamFinished depends on the generation; the mapped message below is still
            // forwarded for a stale stream.
            if (generation == viewModel.generation) {
                viewModel.onStreamFinished()
            }
            val message = mapper.toMessage(update) ?: return@handler
            messages.send(message)
        }
        is StreamFailed -> {
            val message = mapper.toMessage(update) ?: return@handler
            messages.send(message)
        }
    }
}

// Runs one recording request while holding the service's mutex.
internal fun echoRecordingBlock(
    service: EchoRecordingService,
    request: EchoRequest,
): suspend CoroutineScope.() -> Unit = {
    service.mutex.withLock {
        // Holding the service mutex makes concurrent requests to the same service record one after
        // another.
        service.record(request)
    }
}

// Releases the previous session, then opens a new one and installs its controller,
// unless a newer generation has started in the meantime.
internal fun openSessionBlock(
    request: SessionRequest?,
    manager: SessionManager,
    generation: Int,
    previous: ok.c0_2,
    previousSession: Session,
): suspend CoroutineScope.() -> SessionController? = block@{
    // The release runs NonCancellable, so the previous session is released even if this coroutine
    // is cancelled at the same moment.
    withContext(NonCancellable, ReleaseSessionTask(previous, previousSession, manager, null, 15))
    // A null request only releases the old session; a changed generation means a newer open has
    // started, so this one stops.
    if (request == null || manager.generation != generation) {
        return@block null
    }
    val session = manager.openSession(request.id)
    val info = withContext(Dispatchers.IO, LoadSessionInfoTask(session, null, 7))
    // The generation is checked again because a newer request may have begun while the session
    // opened or its info loaded on IO.
    if (manager.generation != generation) {
        return@block null
    }
    val controller = manager.controllerFactory.create(request, session, info) as SessionController
    manager.activeController = controller
    manager.uiState.update { it.copy(info = info) }
    manager.register(controller.key(), controller)
    val scope = manager.scope
    // The two observers differ only in their last argument and run in the manager's scope, so they
    // outlive this block.
    manager.jobs = listOf(
        scope.launch(block = ControllerObserver(controller, manager, generation, null, 0)),
        scope.launch(block = ControllerObserver(controller, manager, generation, null, 1)),
    )
    controller
}

// Observes the list snapshot and passes every emitted value to the listener.
internal fun visibleRangeBlock(
    first: p1.z0_2,
    second: p1.z0_2,
    count: Int,
    list: ListSource,
    third: p1.z0_2,
    listener: ListListener,
): suspend CoroutineScope.() -> Unit = {
    snapshotFlow(VisibleRangeSnapshot(first, second, count, list, third)).collect(CallbackCollector(listener, 5))
}

// Produces the thumbnail of an attachment; a failed load yields null.
internal fun thumbnailProducer(
    attachment: Attachment?,
    file: FileRef,
    size: Int,
): suspend ProduceStateScope<Bitmap?>.() -> Unit = producer@{
    // With no attachment the produced value keeps its initial value.
    if (attachment == null) {
        return@producer
    }
    value = try {
        ThumbnailLoader.load(attachment, file.path, size)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        null
    }
}

// Loads the preview bitmap while previews are enabled; otherwise clears it.
internal fun previewBitmapBlock(
    path: String?,
    enabled: MutableState<Boolean>,
    context: Context,
    size: Int,
    target: MutableState<Bitmap?>,
): suspend CoroutineScope.() -> Unit = {
    var bitmap: Bitmap? = null
    if (enabled.value) {
        // bitmap starts as null, so a disabled preview or a null path clears any bitmap already in
        // target.
        if (path != null) {
            bitmap = ImageLoader.load(context, path, size)
        }
    }
    target.value = bitmap
}
