/*
 * Bundles many small UI callbacks into one zero-argument function object, with the behaviour
 * picked by the integer tag and up to three captured values passed in as untyped slots. Each
 * invoke casts the slots to the types its tag expects and runs one action. The actions include
 * opening a link, building a navigation route, writing to the clipboard, setting Compose state,
 * launching view-model tasks or coroutines, and answering yes/no checks. Action branches return
 * Unit and check branches return a Boolean, so a caller must know which kind of tag it built. A
 * tag that does not match its slot types fails only when invoked, with a ClassCastException.
 */
package app.action

import ai.impo.ImpoApplication
import ai.impo.MainActivity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.core.AppState
import app.core.LazyValueSupplier
import app.core.MainViewModel
import app.core.RemoveJob
import app.core.Search
import app.core.StrandedFamily
import app.core.StrandedFamilyJob
import app.messaging.MessagingStateHolder
import app.model2.AppRelease
import app.model2.Brief
import app.model2.BriefSource
import app.model2.CachingClock
import app.model2.ConversationCallTarget
import app.model2.ConversationSession
import app.model2.EchoNoteSource
import app.model2.Family
import app.model2.FamilyMember
import app.model2.FamilyMemberLocation
import app.model2.GadgetMember
import app.model2.InviteCode
import app.model2.Memory
import app.model2.CyviDexSource
import app.model2.StringUtils
import app.photos.DispatchingSuspendLambda
import app.photos.PhotoAccount
import app.photos.PhotoItem
import app.photos.PhotoProfileController
import app.photos.PhotoToolRegistry
import app.photos.PhotoViewModel
import app.photos.ProfileChangeKind
import app.photos.SearchStateHolder
import app.core.SuspendAction
import app.photos.TaskRunnerContinuation
import app.rewind.EchoRecordingState
import app.rewind.EchoSessionManager
import app.state.AckEvent
import app.ui2.ActionRunner
import app.ui2.BooleanStateHolder
import app.ui2.ButtonSize
import app.ui2.ConversationStateHolder
import app.ui2.GadgetNavigation
import app.ui2.ImportSources
import app.ui2.MessageLink
import app.ui2.MessageNotifications
import app.ui2.SelectableTextView
import app.ui2.ShownCode
import app.ui2.TaskIdAction
import app.ui2.ViewHider
import app.ui2.navigateToPlace
import i2.l_2
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import r0.u_2

/**
 * The three slots are read only inside invoke, and their meaning depends wholly on other. Any tag
 * outside 0 to 28, including a negative one, falls into the final branch.
 */
class ActionLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val other: Int,
) : () -> Any {
    /**
     * Most branches cast all their slots before any side effect, so a wrong slot type usually
     * throws before state is touched. Tags 1, 5 and 25 return a Boolean; the other branches return
     * Unit.
     */
    override operator fun invoke(): Any {
        return when (other) {
            0 -> {
                val impoApplication = first as ImpoApplication
                val mainActivity = second as MainActivity
                val appRelease = third as AppRelease
                MainActivity.DEFAULT_FLAGS
                // Clears the startup gate's state before trying to open the release URL, so the
                // gate is cleared even when the launch fails.
                impoApplication.startupGate.state.value = null
                // runCatching swallows any exception from startActivity, such as no activity
                // handling the VIEW intent.
                runCatching {
                    mainActivity.startActivity(android.content.Intent("android.intent.action.VIEW", android.net.Uri.parse(appRelease.url)))
                }
                Unit
            }
            1 -> {
                val messagingStateHolder = first as MessagingStateHolder
                val name = second as String
                val id = third as String
                // Stays false unless every nested check passes, so a null paused flag, a null
                // account or a scope mismatch all give false.
                var matches = false
                if ((messagingStateHolder.callPaused2 as LazyValueSupplier).invoke() == true) {
                    val account = (messagingStateHolder.otherAccount as LazyValueSupplier).invoke() as PhotoAccount?
                    if (account?.scope == name) {
                        val activeAccount = (messagingStateHolder.photoViewModel as PhotoViewModel).state.account
                        if (activeAccount?.scope == name) {
                            // Needs both the other account and the view model's active account to
                            // have a scope equal to name before the tool ids are compared.
                            if (PhotoToolRegistry.sameTool(
                                    id = id,
                                    other = (messagingStateHolder.callSearchId as LazyValueSupplier).invoke() as String
                                )
                            ) {
                                matches = true
                            }
                        }
                    }
                }
                matches
            }
            2 -> {
                val context = first as Context
                val conversationCallTarget = second as ConversationCallTarget
                val function1 = third as (String) -> Any?

                if ((EchoSessionManager.statusFlowRef.value as app.rewind.EchoRecordingState).isRecording()) {
                    Toast.makeText(
                        context,
                        "Rewind is using the microphone. Stop Rewind to call ${conversationCallTarget.name}.",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // Clears message notifications before handing the route to the navigation
                    // callback.
                    MessageNotifications.notifier.clear()
                    // With a null taskId the route is plain "call". With taskId "a b" and a blank
                    // name it becomes "call/a%20b/Task", because both parts are passed through
                    // Uri.encode.
                    val str = conversationCallTarget.taskId
                    function1.invoke(
                        if (str == null) {
                            "call"
                        } else {
                            "call/${Uri.encode(str)}/${Uri.encode(
                                if (conversationCallTarget.name.isBlank()) "Task" else conversationCallTarget.name
                            )}"
                        }
                    )
                }
                Unit
            }
            // Remember the text offset under the last touch point, then run the pending callback.
            3 -> {
                val conversationStateHolder = first as ConversationStateHolder
                val copyableTextView = second as SelectableTextView
                val mutableState = third as MutableState<Any?>

                // A NaN downX means no touch position was recorded. A negative offset from
                // getOffsetForPosition is also stored as null.
                val selectionStart = if (copyableTextView.downX.isNaN()) {
                    null
                } else {
                    val index = copyableTextView.getOffsetForPosition(copyableTextView.downX, copyableTextView.downY)
                    if (index < 0) null else index
                }
                conversationStateHolder.selectionIndex = selectionStart
                (mutableState.value as (() -> Any?)?)?.invoke()
                Unit
            }
            4 -> {
                val importSources = first as ImportSources
                val mutableState = second as MutableState<Any?>
                val mutableState2 = third as MutableState<Any?>
                // Both flags are set to false before the camera import callback runs.
                mutableState.value = false
                mutableState2.value = false
                importSources.camera.invoke()
                Unit
            }
            5 -> {
                val booleanStateHolder = first as BooleanStateHolder?
                val instance = second as u_2
                val mutableState = third as MutableState<Any?>
                // Returns false if the holder exists and its state is true, if mutableState is
                // true, or if instance.g().n is zero or less. Otherwise the result is whether
                // instance.e.b.f() is at most 3; for example n = 2 and f() = 4 gives false.
                when {
                    booleanStateHolder != null && booleanStateHolder.state.value as Boolean -> false
                    else -> {
                        ButtonSize.defaultSize
                        if (mutableState.value as Boolean || instance.g().n <= 0) {
                            false
                        } else {
                            instance.e.b.f() <= 3
                        }
                    }
                }
            }
            6 -> {
                val eTMainViewModel = first as MainViewModel
                val focusManager = second as l_2
                val function1 = third as (Any?) -> Any?
                eTMainViewModel.createTaskFromSession(
                    TaskIdAction(
                        focusManager,
                        function1,
                        0
                    )
                )
                Unit
            }
            7 -> {
                val function1 = first as (String) -> Any?
                val echoNoteSource = second as EchoNoteSource
                (third as MutableState<Any?>).value = null
                StringUtils.send("echo/", echoNoteSource.recordingId, function1)
                Unit
            }
            8 -> {
                val familyMemberLocation = first as FamilyMemberLocation
                val eTMainViewModel = second as MainViewModel
                // Opens the place view with a question that already names the member's display
                // name.
                navigateToPlace(state = third as AppState, mainViewModel = eTMainViewModel, init = "Where has ${familyMemberLocation.person.displayName()} been today?")
                Unit
            }
            9 -> {
                val context = first as Context
                val inviteCode = second as InviteCode
                val mutableState = third as MutableState<Any?>
                // "clipboard" is the value of Context.CLIPBOARD_SERVICE. The state is set to true
                // only after the clip is written.
                val clipboardManager = context.getSystemService("clipboard") as android.content.ClipboardManager
                clipboardManager.setPrimaryClip(android.content.ClipData.newPlainText("Invite code", inviteCode.value))
                mutableState.value = true
                Unit
            }
            10 -> {
                val eTMainViewModel = first as MainViewModel
                val strandedFamily = second as StrandedFamily
                (third as MutableState<Any?>).value = false
                eTMainViewModel.launchTask(StringUtils.prefixed(prefix = "stranded.", number = strandedFamily.ownerId), listener = StrandedFamilyJob(eTMainViewModel, strandedFamily, null, 0))
                Unit
            }
            11 -> {
                val family = first as Family
                val mutableState = second as MutableState<Any?>
                val mutableState2 = third as MutableState<Any?>
                // Copies the family name into the first state and sets the second state to true.
                mutableState.value = family.name
                mutableState2.value = true
                Unit
            }
            12 -> {
                val shownCode = first as ShownCode?
                val familyMember = second as FamilyMember
                val function1 = third as (Any?) -> Any?
                if (shownCode?.memberId == familyMember.id) {
                    function1.invoke(null)
                }
                Unit
            }
            13 -> {
                val eTMainViewModel = first as MainViewModel
                val gadgetMember = second as GadgetMember
                val mutableState = third as MutableState<Any?>
                // Records the echo state change before storing the gadget member in the state.
                eTMainViewModel.updateEchoState(name = "gadgetMemberRemove")
                mutableState.value = gadgetMember
                Unit
            }
            14 -> {
                val next = first as () -> Any?
                val next2 = second as () -> Any?
                val staticState = third as State<Any?>
                // Runs next while recording is active or paused, and next2 in every other state.
                if ((staticState.value as EchoRecordingState).isRecording() || (staticState.value as EchoRecordingState).isPaused()) {
                    next.invoke()
                } else {
                    next2.invoke()
                }
                Unit
            }
            15 -> {
                val acknowledgementEvent = first as AckEvent
                val function1 = second as (String) -> Any?
                val gadgetNavigation = third as GadgetNavigation
                // Navigates to "location" only for events that are not yet acknowledged.
                if (!acknowledgementEvent.isAcknowledged()) {
                    function1.invoke("location")
                }
                Unit
            }
            16 -> {
                val eTMainViewModel = first as MainViewModel
                val memory = second as Memory
                val mutableState = third as MutableState<Any?>
                // RemoveJob tag 2 with task id "memories" removes by memory id. The selection
                // state is cleared right after the launch, without waiting for the job to finish.
                eTMainViewModel.launchTask(taskId = "memories", listener = RemoveJob(2, eTMainViewModel, memory.id, null))
                mutableState.value = null
                Unit
            }
            17 -> {
                val eTMainViewModel = first as MainViewModel
                val brief = second as Brief
                val mutableState = third as MutableState<Any?>
                // Same pattern as memory removal, but with RemoveJob tag 0 and task id "briefs".
                eTMainViewModel.launchTask(taskId = "briefs", listener = RemoveJob(0, eTMainViewModel, brief.id, null))
                mutableState.value = null
                Unit
            }
            18 -> {
                val function1 = first as (String) -> Any?
                val brief = second as Brief
                val briefSource = third as BriefSource
                // Builds the route "source/{brief id}/{record id}" without Uri.encode, unlike the
                // call route.
                function1.invoke("source/${brief.id}/${briefSource.recordId}")
                Unit
            }
            19 -> {
                val viewHider = first as ViewHider
                val function0 = second as () -> Any?
                val mutableState = third as MutableState<Any?>
                // Hides the view, runs the callback, and only then sets the flag to true.
                viewHider.hide()
                function0.invoke()
                mutableState.value = true
                Unit
            }
            20 -> {
                val objectRef = first as Ref.ObjectRef<*>
                val actionRunner = second as ActionRunner
                val viewTreeObserver = third as android.view.ViewTreeObserver
                // The listener is held in an ObjectRef so this callback can remove it. The isAlive
                // check matters because ViewTreeObserver throws IllegalStateException when used
                // after it is no longer alive. With a null listener the removal is skipped but the
                // runner still runs.
                val onWindowFocusChangeListener = objectRef.element as android.view.ViewTreeObserver.OnWindowFocusChangeListener?
                if (onWindowFocusChangeListener != null && viewTreeObserver.isAlive) {
                    viewTreeObserver.removeOnWindowFocusChangeListener(onWindowFocusChangeListener)
                }
                actionRunner.invoke()
                Unit
            }
            21 -> {
                val dismiss = first as () -> Any?
                val context = second as Context
                val messageLink = third as MessageLink
                // Dismisses first. The clipboard service looked up by class may be null, in which
                // case nothing is copied.
                dismiss.invoke()
                val clipboardManager = context.getSystemService(android.content.ClipboardManager::class.java)
                if (clipboardManager != null) {
                    // The link text is used as both the clip label and the clip content.
                    clipboardManager.setPrimaryClip(android.content.ClipData.newPlainText(messageLink.text, messageLink.text))
                }
                Unit
            }
            22 -> {
                val focusManager = first as l_2
                val searchStateHolder = second as SearchStateHolder
                val photoViewModel = third as PhotoViewModel
                // Calls l_2.a with the focus manager, then resets the search with all = false and
                // reindexes it from the photo view model.
                l_2.a(focusManager)
                searchStateHolder.reset(all = false)
                searchStateHolder.reindex(viewModel = photoViewModel)
                Unit
            }
            23 -> {
                (first as (PhotoItem, List<*>) -> Any?).invoke(second as PhotoItem, third as List<*>)
                Unit
            }
            24 -> {
                val arrayList = first as ArrayList<*>
                val photoProfileController = second as PhotoProfileController
                (third as MutableState<Any?>).value = false
                // An empty list only triggers a retry. Otherwise the erase epochs are rebuilt and
                // the profile job is launched.
                if (arrayList.isEmpty()) {
                    photoProfileController.retry()
                } else {
                    val profile = photoProfileController.getProfile()
                    // A null profile is treated as having no sources, which leaves only the device
                    // source as a possible entry.
                    val iterable = profile?.sources ?: emptyList()
                    val arrayList2 = ArrayList<CyviDexSource>()
                    for (next in iterable) {
                        if ((next as CyviDexSource).isOpen()) {
                            arrayList2.add(next)
                        }
                    }
                    // Maps each open source id to its epoch in insertion order. If an id appears
                    // twice, the later epoch wins.
                    val linkedHashMap = arrayList2.associateBy({ it.id }, { it.epoch })
                    val mutableMap = linkedHashMap.toMutableMap()
                    val accountRecord = photoProfileController.findDeviceRecord()
                    // Prefers the device record's id and falls back to the progress sourceId. Both
                    // can be null.
                    val id2 = accountRecord?.id ?: photoProfileController.getProgress().sourceId
                    // Adds the device source with the current progress epoch only when the profile
                    // is on and that id is not already mapped. For example, open sources {A: 5}
                    // with id2 = B and a progress epoch of 7 give {A: 5, B: 7}.
                    if (id2 != null && photoProfileController.getProgress().profileOn && mutableMap[id2] == null) {
                        mutableMap.put(id2, photoProfileController.getProgress().epoch)
                    }
                    // Resets with sync enabled before any writes. The following setProgress calls
                    // read getProgress afterwards, so they build on the reset progress.
                    photoProfileController.resetState(enableSync = true)
                    if (!mutableMap.isEmpty()) {
                        // Map addition merges the new epochs into any existing eraseEpochs, and
                        // new values replace old ones for the same id.
                        photoProfileController.setProgress(photoProfileController.getProgress().let { it.copy(eraseEpochs = (it.eraseEpochs ?: emptyMap()) + mutableMap) })
                        // Previews are cleared only when the device's own source is among the
                        // epochs being erased.
                        if (id2 != null && mutableMap[id2] != null) {
                            photoProfileController.setProgress(photoProfileController.getProgress().let { it.copy(previews = null) })
                        }
                        // The Withdrawal phase is set and saved only when something is erased. The
                        // job is launched in either case.
                        photoProfileController.setPhase(ProfileChangeKind.Withdrawal)
                        photoProfileController.saveState()
                    }
                    photoProfileController.launchJob(SuspendAction(0, photoProfileController, null))
                }
                Unit
            }
            25 -> {
                val eTMainViewModel = first as MainViewModel
                val str = second as String
                val mutableState = third as MutableState<Any?>

                // Uses an identity check, so an equal but different session object still gives
                // false.
                if (eTMainViewModel.activeSessionHolder.flow.value !== mutableState.value as ConversationSession) {
                    false
                } else {
                    (eTMainViewModel.appState.flow.value as AppState).account?.id == str
                }
            }
            26 -> {
                val coroutineScope = first as CoroutineScope
                val eTMainViewModel = second as MainViewModel
                val mutableState = third as MutableState<Any?>
                // Launches DispatchingSuspendLambda with tag 13 in the given scope. The launch is
                // not awaited, so this returns at once.
                coroutineScope.launch(block = DispatchingSuspendLambda(eTMainViewModel, mutableState, null, 13))
                Unit
            }
            27 -> {
                val photoProfileController = first as PhotoProfileController
                val coroutineScope = second as CoroutineScope
                val photoViewModel = third as PhotoViewModel

                // retry runs synchronously before the TaskRunnerContinuation with tag 1 is
                // launched.
                photoProfileController.retry()
                coroutineScope.launch(block = TaskRunnerContinuation(photoViewModel, null, 1))
                Unit
            }
            28 -> {
                val search = first as Search
                val mutableState = second as MutableState<Any?>
                val mutableState2 = third as MutableState<Any?>
                // Clears both text states to empty strings before collapsing the search.
                mutableState.value = ""
                mutableState2.value = ""
                search.setExpanded(call = false)
                Unit
            }
            else -> {
                // Like tag 26, but passes the caching clock and uses DispatchingSuspendLambda tag
                // 18.
                val coroutineScope = first as CoroutineScope
                val cachingClock = second as CachingClock
                val mutableState = third as MutableState<Any?>
                coroutineScope.launch(block = DispatchingSuspendLambda(cachingClock, mutableState, null, 18))
                Unit
            }
        }
    }
}
