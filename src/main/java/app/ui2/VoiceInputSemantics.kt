/*
 * Sets the custom accessibility actions on a semantics node for voice input, picking the set anew
 * each time it runs. While isVoiceInputActive reports true, it offers finish and cancel actions
 * bound to the voice controller. Otherwise, if voice is enabled, it offers a single start action.
 * If neither holds, it offers none. Most fields are kept only so they can be handed on to that
 * start action.
 */
package app.ui2

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.customActions
import app.input.InputController
import app.launch.ActivityLauncher
import app.rewind.SessionHandle
import app.sheets.SheetHandle
import app.voice.VoiceInputSession

class VoiceInputSemantics : (SemanticsPropertyReceiver) -> Unit {

    val voiceEnabled: Boolean
    val permissions: p1.r2_2
    val voiceController: VoiceInputSession
    val hasVoiceSupport: Boolean
    val settings: SessionHandle
    val inputState: InputController
    val context: Context
    val router: ActivityLauncher
    val bottomSheet: SheetHandle
    val startState: MutableState<*>
    val listenState: MutableState<*>
    val activeState: MutableState<*>
    val busyState: MutableState<*>
    val readyState: MutableState<*>
    val errorState: MutableState<*>


    constructor(
        voiceEnabled: Boolean,
        permissions: p1.r2_2,
        voiceController: VoiceInputSession,
        hasVoiceSupport: Boolean,
        settings: SessionHandle,
        inputState: InputController,
        context: Context,
        router: ActivityLauncher,
        bottomSheet: SheetHandle,
        startState: MutableState<*>,
        listenState: MutableState<*>,
        activeState: MutableState<*>,
        busyState: MutableState<*>,
        readyState: MutableState<*>,
        errorState: MutableState<*>
    ) {
        this.voiceEnabled = voiceEnabled
        this.permissions = permissions
        this.voiceController = voiceController
        this.hasVoiceSupport = hasVoiceSupport
        this.settings = settings
        this.inputState = inputState
        this.context = context
        this.router = router
        this.bottomSheet = bottomSheet
        this.startState = startState
        this.listenState = listenState
        this.activeState = activeState
        this.busyState = busyState
        this.readyState = readyState
        this.errorState = errorState
    }


    override fun invoke(core: SemanticsPropertyReceiver) {
        // The active check comes first, so finish and cancel are offered even when voiceEnabled is
        // false. A session already running can still be ended through accessibility.
        val actions = if (isVoiceInputActive(permissions)) {
            val controller = voiceController
            // Both actions share one controller and differ only in the code passed to
            // JobControlAction.
            listOf(
                CustomAccessibilityAction("Finish voice input", JobControlAction(controller, 2)),
                CustomAccessibilityAction("Cancel voice input", JobControlAction(controller, 3))
            )
        } else if (voiceEnabled) {
            // The start action receives the MutableState holders themselves, not their current
            // values, along with the context, router and sheet it needs to launch input.
            val action = ScreenStateAction(
                hasVoiceSupport, voiceController, settings, inputState, context, router, bottomSheet,
                startState, listenState, activeState, busyState, readyState, errorState
            )
            listOf(CustomAccessibilityAction("Start voice input", action))
        } else {
            // An empty list is still assigned, so actions from an earlier invocation are cleared
            // rather than left on the node.
            emptyList()
        }
        // Assigning replaces the whole customActions list on each run, never appending to it.
        core.customActions = actions
    }
}
