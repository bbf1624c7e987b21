/*
 * Runs one of nine UI actions, chosen by kind, as a no-argument function object. The six untyped
 * slots are cast to the types that kind expects only when invoke runs. The secondary constructors
 * reorder their arguments into those slots, and two of them fix kind. Most branches read and write
 * the state holders passed in, or hand work to a view model, a background job or a helper. No
 * state is kept between calls except what those holders carry.
 */
package app.tasks

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.content.FileProvider
import app.background.BackgroundJob
import app.core.AppState
import app.core.MainViewModel
import app.core.TaskCreateRequest
import app.model2.DeliveredFile
import app.model2.EchoNote
import app.model2.ScheduledTask
import app.model2.ScheduledTaskInput
import app.model2.SuspendTaskRunner
import app.model2.TaskReceipt
import app.model2.mentionText
import app.model2.openRoute
import app.photos.PhotoProfileController
import app.ui2.AttachmentUploadManager
import app.ui2.ChatMention
import app.ui2.DraftParser
import app.ui2.FindMatch
import app.model2.MentionHelper
import app.ui2.ScrollBehavior
import app.ui2.StateResetter
import app.ui2.openTaskIfMatches
import app.ui2.setOffset
import app.ui2.setPosition
import java.io.File
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import m.i_2
import ok.x_2
import ok.z
import app.compose.r2_2
import app.compose.t0_2
import app.compose.z0_2

/**
 * Each slot means something different for each kind, so a slot of the wrong type throws
 * ClassCastException from invoke, not from the constructor.
 */
class ActionTask(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val fifth: Any?,
    @JvmField val sixth: Any?,
    @JvmField val kind: Int
) : () -> Unit {

    /**
     * The String comes third in this parameter list but is stored in fourth; the delegation
     * restores the primary order, and the caller still chooses kind.
     */
    constructor(
        first: Any?,
        second: Any?,
        fourth: String?,
        third: Any?,
        fifth: t0_2<*>?,
        sixth: Any?,
        kind: Int
    ) : this(first, second, third, fourth, fifth, sixth, kind)

    /**
     * Fixes kind to 2. The mention name String goes into fourth and the ChatMention into first.
     */
    constructor(
        fourth: String?,
        first: ChatMention?,
        second: t0_2<*>?,
        third: z0_2?,
        fifth: t0_2<*>?,
        sixth: z0_2?
    ) : this(first, second, third, fourth, fifth, sixth, 2)

    /**
     * Fixes kind to 7. The receipt goes into fifth and the Boolean holder into sixth, matching the
     * casts in that branch.
     */
    constructor(
        first: t0_2<*>?,
        fourth: String?,
        second: String?,
        third: ((String) -> Unit)?,
        fifth: TaskReceipt?,
        sixth: t0_2<*>?
    ) : this(first, second, third, fourth, fifth, sixth, 7)

    override fun invoke() {
        // Any kind outside 0 to 8 reaches the else branch, which reads the slots as schedule-save
        // inputs.
        when (kind) {
            0 -> {
                val holder = first as AudioRecorder
                val recorder = second as SearchQuery
                val query = third as QueryOwner
                val text = fourth as String
                val params = sixth as Array<Any?>
                var changed = false
                // The query is compared by identity and the text by equality, so an equal but
                // distinct query object still counts as a change.
                if (holder.query !== query) {
                    holder.query = query
                    changed = true
                }
                if (holder.text != text) {
                    holder.text = text
                    changed = true
                }
                // These three fields are overwritten on every call, whether or not anything
                // changed.
                holder.recorder = recorder
                holder.tag = fifth
                holder.args = params
                // A changed query or text makes the registered entry stale.
                if (holder.client != null) {
                    if (changed) {
                        with(holder.client as TaggedHolder) { this.removeCachedItem() }
                        // Nulling client after removing its cached item means a later change does
                        // nothing more until a client is set again.
                        holder.client = null
                        holder.reload()
                    }
                }
            }
            1 -> {
                val context = first as Context
                val uploadManager = second as AttachmentUploadManager
                val recorder = fourth as String
                val messageText = third as i_2<Uri>
                val isCapturing = fifth as t0_2<Any?>
                val pendingCameraPath = sixth as t0_2<Any?>
                // With no camera feature, only the error is set; no directory, file or state
                // holder is touched.
                if (!context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                    uploadManager.setErrorMessage("This device has no camera. Choose a photo instead.")
                } else {
                    // mkdirs does nothing if the directory exists and its result is not checked.
                    val directory = File(context.cacheDir, "camera").apply { mkdirs() }
                    // The name has one-second resolution, so two captures within the same second
                    // get the same file name.
                    val photo = File(
                        directory,
                        "Photo ${LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH.mm.ss"))}.jpg",
                    )
                    // Both holders are set before the URI is built, so they already carry the
                    // values when messageText.a receives the URI.
                    isCapturing.value = recorder
                    pendingCameraPath.value = photo.absolutePath
                    try {
                        val uri = FileProvider.getUriForFile(
                            context,
                            "${context.packageName}.files",
                            photo,
                        )
                        messageText.a(uri, null)
                    } catch (e: ActivityNotFoundException) {
                        // Only the pending path is cleared here; isCapturing keeps the value set
                        // above.
                        pendingCameraPath.value = null
                        uploadManager.setErrorMessage("No camera app is available. Choose a photo instead.")
                    }
                }
            }
            2 -> {
                val name = fourth as String
                val text = first as ChatMention
                val recorder = second as t0_2<String>
                val tag = third as z0_2
                val target = fifth as t0_2<Any?>
                val query = sixth as z0_2
                // The current draft is rebuilt with the mention text made from name and the
                // mention's mentionName.
                recorder.value = DraftParser(recorder.value).replaceMention(mentionText(name, text.mentionName))
                setPosition(tag, tag.f() + 1)
                // A mention with no target leaves target's previous value in place.
                if (text.target != null) {
                    target.value = text
                }
                setOffset(query, query.f() + 1)
                return
            }
            3 -> {
                val state = first as TaskReceipt
                // All arguments are forwarded unchanged except the receipt, of which only its
                // taskId is passed.
                openTaskIfMatches(
                    second as MainViewModel,
                    fourth as String,
                    third as (String) -> Unit,
                    fifth as t0_2<Boolean>,
                    sixth as () -> Unit,
                    state.taskId
                )
                return
            }
            4 -> {
                val file = first as DeliveredFile
                val scope = second as x_2
                val state = third as t0_2<Any?>
                val service = fourth as t0_2<Any?>
                val recorder = fifth as Context
                val client = sixth as (Uri, Boolean) -> Unit
                // The file id is recorded and service is cleared before the job is built, so the
                // job starts with an empty service value.
                state.value = file.fileId
                service.value = null
                z.z(
                    scope,
                    null,
                    null,
                    BackgroundJob(recorder, file, client, service, state, null),
                    3
                )
                return
            }
            5 -> {
                val scope = first as x_2
                val query = second as t0_2<Boolean>
                val holder = third as MainViewModel
                val note = fourth as EchoNote
                val recorder = fifth as Context
                val sessionId = sixth as t0_2<Any?>
                // query guards against a second start: it is set true before the runner is
                // created, so another invoke while it is true does nothing. It is not reset here;
                // SuspendTaskRunner receives the same holder.
                if (!query.value) {
                    query.value = true
                    z.z(
                        scope,
                        null,
                        null,
                        SuspendTaskRunner(holder, note, recorder, sessionId, query, null, 21),
                        3
                    )
                }
                return
            }
            6 -> {
                val scope = first as x_2
                val controller = second as PhotoProfileController
                val appState = third as AppState
                val recorder = fourth as t0_2<Any?>
                val tag = fifth as t0_2<Boolean>
                val query = sixth as t0_2<Boolean>
                val action = MentionHelper(0, scope, controller)
                // ready is compared with true, so both null and false park the action in recorder,
                // set tag false and query true, rather than running it.
                if (appState.settings.ready == true) {
                    action.invoke()
                } else {
                    recorder.value = action
                    tag.value = false
                    query.value = true
                }
                return
            }
            7 -> {
                val recorder = first as r2_2<Any?>
                val name = fourth as String
                val tag = second as String
                val request = third as (String) -> Unit
                val next = fifth as TaskReceipt
                // Pair equality is structural. A recorder value of Pair("a", "b") matches name "a"
                // and tag "b"; swapped values do not match. The flag must also be true.
                val score = (sixth as t0_2<Boolean>).value && recorder.value == Pair(name, tag)
                if (score) {
                    // The route is built from the "task/" prefix and the receipt's taskId and
                    // passed to request.
                    openRoute("task/", next.taskId, request)
                }
                return
            }
            8 -> {
                val action = first as () -> Unit
                val contained = second as t0_2<String?>
                val value = third as ScrollBehavior
                val plain = fourth as FindMatch
                val tag = fifth as z0_2
                val name = sixth as r2_2<Any?>
                // action runs only when contained held a value, but contained is cleared in both
                // cases.
                if (contained.value != null) {
                    action()
                }
                contained.value = null
                // hasValue is read before active is cleared, so the rest of the branch runs only
                // when deactivating changes that result. The callback stored in name then receives
                // the new result.
                val previous = value.hasValue()
                value.active = false
                if (value.hasValue() != previous) {
                    // A remaining value restarts the timers; with no value, the current match is
                    // dropped.
                    if (value.hasValue()) {
                        plain.updateTimers()
                    } else {
                        plain.current = null
                    }
                    tag.h(tag.f() + 1)
                    (name.value as (Boolean) -> Unit)(value.hasValue())
                }
                return
            }
            else -> {
                val valid = first as ScheduledTaskInput
                val invoice = second as MainViewModel
                val editorState = third as () -> Unit
                val holder = fourth as t0_2<ScheduledTaskInput?>
                val task = fifth as r2_2<ScheduledTask?>
                val tag = sixth as t0_2<String>
                // A held input takes precedence over valid. Writing it back means holder is
                // non-null afterwards, even when it was null before.
                var input = valid
                val query = holder.value
                if (query != null) {
                    input = query
                }
                holder.value = input
                val scheduled = task.value
                val requestId = tag.value
                // The resetter is built over the same holder and tag whose values were just read.
                val reset = StateResetter(holder, tag, 14)
                // Skip when a save is already in progress.
                if (!(invoice.store.state.value as AppState).busyActions.contains("scheduleSave")) {
                    // The same "scheduleSave" key is checked above, so a second call while that
                    // action is busy launches nothing.
                    MainViewModel.launchAction(
                        invoice,
                        "scheduleSave",
                        TaskCreateRequest(scheduled, input, requestId, invoice, editorState, reset, null),
                        6
                    )
                }
            }
        }
    }
}
