/*
 * Submits composer text as a new task. The constructor captures the composer attachments, app
 * state, both view models, the feed source, three mutable states, the user id and two callbacks.
 * invoke(text) first runs a chain of guards and returns silently if any fails. Otherwise it builds
 * success, error and finish callbacks and launches a FamilyFetchCoroutine job keyed "createTask"
 * on the AppViewModel. As a FunctionReferenceImpl of arity 1 named "createTask", an instance can
 * stand where a (String) -> Unit reference is expected.
 */
package app.ui2

import app.core.AppState
import app.core.AppViewModel
import app.core.FamilyFetchCoroutine
import app.model2.FeedTaskSource
import app.model2.ScreenActionLambda
import app.model2.UploadedAttachment
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Intrinsics

class CreateTaskAction(
    state: ComposerAttachments,
    viewModel: AppState,
    appModelViewModel: AppViewModel,
    feedTaskSource: FeedTaskSource,
    attachmentsState: p1.t0_2<Any?>,
    userId: String,
    optionsState: p1.t0_2<Any?>,
    onDone: (Any?) -> Unit,
    errorState: p1.t0_2<Any?>,
    onCancel: () -> Unit
) : FunctionReferenceImpl(
    1,
    Intrinsics.Kotlin::class.java,
    "createTask",
    "NewTaskDialog\$createTask(Lai/impo/ui/ComposerAttachments;Lai/impo/data/AppState;Lai/impo/data/AppViewModel;Lai/impo/client/FeedTaskSource;Landroidx/compose/runtime/MutableState;Ljava/lang/String;Landroidx/compose/runtime/MutableState;Lkotlin/jvm/functions/Function1;Landroidx/compose/runtime/MutableState;Lkotlin/jvm/functions/Function0;Ljava/lang/String;)V",
    0
), (String) -> Unit {
    private val state: ComposerAttachments
    private val viewModel: AppState
    private val appModelViewModel: AppViewModel
    private val feedTaskSource: FeedTaskSource
    private val attachmentsState: p1.t0_2<Any?>
    private val userId: String
    private val optionsState: p1.t0_2<Any?>
    private val onDone: (Any?) -> Unit
    private val errorState: p1.t0_2<Any?>
    private val onCancel: () -> Unit

    init {
        this.state = state
        this.viewModel = viewModel
        this.appModelViewModel = appModelViewModel
        this.feedTaskSource = feedTaskSource
        this.attachmentsState = attachmentsState
        this.userId = userId
        this.optionsState = optionsState
        this.onDone = onDone
        this.errorState = errorState
        this.onCancel = onCancel
    }

    override fun invoke(text: String) {
        val empty = text.isBlank()
        val composerState = state
        // Nothing is sent only when the text is blank and there are no attachments; blank text
        // with one attachment still goes on.
        if (empty && composerState.attachments.isEmpty()) {
            return
        }
        if (composerState.pendingUploads.f() > 0) {
            return
        }
        if (!composerState.drafts.isEmpty()) {
            return
        }
        // Length is checked on the untrimmed text: 4001 characters are dropped, exactly 4000 pass.
        if (text.length > 4000) {
            return
        }
        // This is the same key string later passed to launchJob. Together with the next check, it
        // refuses a submit while "createTask" is in busy or a pendingTask is set.
        if (viewModel.busy.contains("createTask")) {
            return
        }
        if (viewModel.pendingTask != null) {
            return
        }
        val attachments = unboxInt(attachmentsState)
        val ids = composerState.attachments
        val errorMessage = composerState.errorMessage
        val trimmedText = text.trim()
        // Both lists are mapped from the same attachments in the same order, so an id and its
        // upload request share an index.
        val uploadAttachmentIds = ids.map(UploadedAttachment::id)
        val uploadAttachments = ids.map(UploadedAttachment::toUploadRequest)
        val onSuccess = SelectionAction(
            appModelViewModel, userId, composerState, ids,
            errorMessage, attachments, attachmentsState, optionsState
        )
        // The error callback receives the original untrimmed text, while the job gets trimmedText.
        val onError = CuisineData(
            appModelViewModel,
            userId,
            attachments,
            text,
            attachmentsState,
            optionsState
        )
        val onFinished = ScreenActionLambda(
            appModelViewModel,
            userId,
            onDone,
            errorState,
            onCancel,
            3
        )
        val metricsSink = appModelViewModel.api
        // With a null api nothing is launched and none of the three callbacks runs.
        if (metricsSink != null) {
            appModelViewModel.launchJob(
                "createTask",
                block = FamilyFetchCoroutine(
                    metricsSink, trimmedText, uploadAttachmentIds, feedTaskSource, uploadAttachments, appModelViewModel,
                    onFinished, onError, onSuccess, null
                )
            )
        }
    }
}
