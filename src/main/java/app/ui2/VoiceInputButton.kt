/*
 * Renders the composer's microphone button and wires it to a VoiceInputController that is kept per
 * view model. Each finished transcript is appended to the shared draft state. Starting a dictation
 * first checks the RECORD_AUDIO permission and asks for it when it is missing. While a dictation
 * is active, the button shows the live text above it. Pointer input goes to holdToTalkLoop through
 * a set of remembered state holders, and accessibility clicks and actions go straight to the
 * controller. toRootOffset maps a local point to root coordinates only while the recorded layout
 * is still attached; otherwise it returns the point unchanged.
 */
package app.ui2

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import app.core.MainViewModel
import app.data.FocusAction
import app.voiceinput.VoiceInputController

/** Where a root-coordinate press lands, in the mic's own coordinates, and back (holdToTalkLoop). */
internal fun toRootOffset(coordinates: MutableState<LayoutCoordinates?>, position: Offset): Offset =
    coordinates.value?.takeIf { it.isAttached }?.localToRoot(position) ?: position

/**
 * The composer's microphone (J19, "Tap or hold to talk"): a tap starts a hands-free dictation
 * (a second tap finishes it), a held press dictates until the finger lifts (slide up to lock,
 * left to cancel). The finished transcript is added to [draft]; while it runs the live text shows
 * above the composer. Without the microphone permission the press asks for it.
 */
@Composable
fun VoiceInputButton(vm: MainViewModel, draft: MutableState<String>) {
    // The application context is taken from this inside VoiceInputController.create, so the
    // controller does not hold the activity.
    val context = LocalContext.current
    val view = LocalView.current
    // Keyed on vm, so a new view model builds a new controller, and recompositions reuse the
    // existing one.
    val controller = remember(vm) {
        // The token lambda yields null when vm.api is null. onText trims trailing space from the
        // draft and joins the new text with one space: "hello " plus "world" gives "hello world",
        // and an empty draft gives just "world".
        VoiceInputController.create(
            context,
            token = {
                val api = vm.api
                val session = api?.acquireSession()
                api?.releaseSession(session)
                session?.value
            },
            onText = { info ->
                val current = draft.value.trimEnd()
                draft.value = if (current.isEmpty()) info.raw else "$current ${info.raw}"
            },
        )
    }
    // When the button leaves composition, a dictation that is still active is cancelled; one that
    // is already finishing is left to complete.
    DisposableEffect(controller) { onDispose { if (controller.store.state.value.isActive) controller.cancel() } }
    // The grant result is ignored, so after granting, the user has to press again to start.
    val permission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { }
    // Returns the grant as it stands at the moment of the press: a first press without permission
    // starts the request and returns false, so nothing starts. A launch that throws is swallowed.
    val allowed = {
        val granted = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
        if (!granted) runCatching { permission.launch(Manifest.permission.RECORD_AUDIO) }
        granted
    }
    // Collected as Compose state, so each ViewState update recomposes the live text, the colours
    // and the semantics.
    val live = controller.store.state.flow.collectAsState().value
    // Updated on every placement by onGloballyPositioned and read by the gesture loop; it stays
    // null until the first layout.
    val coordinates = remember { mutableStateOf<LayoutCoordinates?>(null) }
    // Nothing in this composable writes it, so every parameter it is passed to receives null.
    val none = remember { mutableStateOf<Rect?>(null) }
    // Remembered without keys: these holders survive recomposition and are shared with the running
    // gesture loop. viewState keeps the first LocalView it was given.
    val emblem = remember { mutableStateOf(false) }
    val viewState = remember { mutableStateOf(view) }
    val dismissed = remember { mutableStateOf(false) }
    // Remembered once, so the lambda keeps the allowed and controller captured at first
    // composition. It gives true only when the permission is granted and start succeeded, and it
    // ignores its Boolean parameter.
    val onHold = remember { mutableStateOf<(FocusAction, Boolean) -> Boolean>({ mode, _ -> allowed() && controller.start(mode) }) }
    // A tap always starts in HandsFree mode, and only when the permission check passes.
    val onTap = remember { mutableStateOf({ if (allowed()) controller.start(FocusAction.HandsFree) }) }
    // The platform's touch slop in pixels, handed to the gesture loop.
    val touchSlop = LocalViewConfiguration.current.touchSlop
    // Used by the accessibility click: while active it calls stop(null), which counts as the
    // user's own stop and still delivers the transcript; otherwise it behaves like a tap.
    val startOrFinish = {
        if (controller.store.state.value.isActive) controller.stop(null) else onTap.value()
    }
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // Joins committed and interim text and trims the ends, so committed "hi" with an empty
        // interim gives "hi". The result is null before any session exists.
        val text = live.session?.let { (it.committed + " " + it.interim).trim() }
        // isActive covers Starting, Recording and Paused, so the text disappears once the
        // dictation is finishing.
        if (live.isActive) {
            Text(
                if (text.isNullOrEmpty()) "Listening…" else text,
                Modifier.testTag("composer.voice.live"),
                style = MaterialTheme.typography.labelSmall,
                maxLines = 2,
            )
        }
        // A 44 dp circle whose fill switches to the forest colour while a dictation is active.
        Box(
            Modifier
                .size(44.dp)
                .clip(CircleShape)
                .background(if (live.isActive) AgentUiKt.LocalColors.current.forest else AgentUiKt.LocalColors.current.raisedPaper)
                .onGloballyPositioned { coordinates.value = it }
                .pointerInput(controller) {
                    // awaitEachGesture runs the loop again for every new press once all pointers
                    // have lifted, and pointerInput restarts it when the controller changes.
                    awaitEachGesture {
                        holdToTalkLoop(
                            controller, null, coordinates, none, none, none, none, none, none, emblem, none, none,
                            viewState, dismissed, none, onHold, touchSlop, onTap,
                        )
                    }
                }
                .semantics {
                    // The description stays the same in every state, while the click label follows
                    // the state.
                    contentDescription = "Tap or hold to talk"
                    // The handler returns true so the click is reported as handled.
                    onClick(if (live.isActive) "Finish voice input" else "Start voice input") { startOrFinish(); true }
                    if (live.isActive) {
                        // The finish and cancel actions are offered only while a dictation is
                        // active; each one returns the Boolean that JobControlAction gives.
                        customActions = listOf(
                            CustomAccessibilityAction("Finish voice input") { JobControlAction(controller.store, 2).invoke() as Boolean },
                            CustomAccessibilityAction("Cancel voice input") { JobControlAction(controller.store, 3).invoke() as Boolean },
                        )
                    }
                }
                .testTag("composer.mic"),
            contentAlignment = Alignment.Center,
        ) {
            // The icon has no description of its own because the Box's semantics already label the
            // button.
            Icon(AppIcons.mic.value, null, Modifier.size(20.dp))
        }
    }
}
