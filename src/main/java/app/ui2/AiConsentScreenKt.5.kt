/*
 * Shows a voice call with a gadget. One ViewerSession is remembered for the screen and owns the
 * call. The composable collects the session's flows for connection state, error, notice, mute and
 * playback, and turns them into an orb state, a status line, a card for the running tool, a
 * transcript and the bottom controls. The session is started once, gets the microphone permission
 * result passed back to it, and is closed when the screen leaves composition. When the phase
 * becomes ENDED, the mute and hang-up controls are replaced by a single back button.
 */
package app.ui2

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.model2.GadgetPhase
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

@Composable
fun CallScreen(
    gadgetName: String,
    socket: suspend () -> Any?,
    back: () -> Unit,
    backLabel: String = "Back to chat",
    failure: (Exception) -> String = CallErrorMessageMapper,
) {
    val context = LocalContext.current
    // remember has no keys, so the session is built once per composition instance. Later changes
    // to socket, failure or gadgetName do not rebuild it, and the microphone message keeps the
    // first gadgetName.
    val vf = remember {
        ViewerSession(
            context,
            socket,
            "Microphone unavailable: you will still hear $gadgetName.",
            failure,
        )
    }
    val connectionState by vf.connectionState.collectAsState()
    val errorMessage = vf.errorMessage.collectAsState()
    val notice = vf.notice.collectAsState()
    val muteState = vf.muted.collectAsState()
    // The launcher is registered during composition so that it exists before start receives it.
    // The grant result is passed to the session unchanged.
    val micPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        vf.onMicPermissionResult(granted)
    }
    // Keyed on the session, which never changes here, so start runs once. Its coroutine is
    // cancelled when the screen leaves composition.
    LaunchedEffect(vf) {
        vf.start(context, micPermission)
    }
    // Closing on dispose stops the session when the user navigates away, not only when they hang
    // up.
    DisposableEffect(vf) {
        onDispose { vf.close() }
    }
    // Playback activity is copied into local state by a collector rather than collectAsState. It
    // reads false until the flow first emits.
    val speaking = remember { mutableStateOf(false) }
    LaunchedEffect(vf) {
        vf.playbackActive.collect { speaking.value = it }
    }
    val list = connectionState.runningToolsInLane("agent")
    val ended = connectionState.phase == GadgetPhase.ENDED
    // The phase decides CONNECTING and ENDED first. After that, active playback outranks THINKING,
    // so audio still playing while the phase is THINKING shows SPEAKING.
    val lm = when (connectionState.phase) {
        GadgetPhase.CONNECTING -> AssistantState.CONNECTING
        GadgetPhase.ENDED -> AssistantState.ENDED
        else -> when {
            speaking.value -> AssistantState.SPEAKING
            connectionState.phase == GadgetPhase.THINKING -> AssistantState.THINKING
            else -> AssistantState.LISTENING
        }
    }
    // LISTENING falls into the else branch, which becomes "Muted" when the microphone is muted.
    val statusText = when (lm) {
        AssistantState.CONNECTING -> "Calling…"
        AssistantState.THINKING -> "Thinking"
        AssistantState.SPEAKING -> "Speaking"
        // null and several known codes share the same texts. An unknown code is shown with
        // underscores turned into spaces, so "rate_limited" becomes "Ended: rate limited".
        AssistantState.ENDED -> when (val reason = connectionState.endedReason) {
            null -> "Call ended"
            "no_app" -> "Ended: nobody was listening"
            "max_duration" -> "Reached the 15 minute limit"
            "unavailable" -> "Couldn't start the call"
            "app" -> "Call ended"
            "admin" -> "Ended by Velora"
            "ended" -> "Call ended"
            "voice" -> "Ended by voice"
            "connection_lost" -> "Connection lost"
            "brain_unavailable" -> "Calls are unavailable right now"
            "live_lost" -> "Calls are unavailable right now"
            "brain_lost" -> "Calls are unavailable right now"
            else -> "Ended: " + reason.replace('_', ' ')
        }
        else -> if (isMuted(muteState)) "Muted" else "Listening"
    }
    // An empty agentName falls back to gadgetName. The same title also labels transcript lines
    // from any speaker other than "you" or "agent".
    val title = connectionState.agentName.ifEmpty { gadgetName }

    Column(Modifier.fillMaxSize().testTag("call")) {
        CallHeader(title, back)
        // weight(1f) gives the scrolling area only the height left over. This keeps the back
        // button or call controls below it on screen while long content scrolls.
        Column(
            Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 22.dp)
                .padding(bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
        ) {
            Column(
                Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Tapping the orb interrupts the session. The extra action is remembered per
                // session, so recomposition reuses the same instance.
                CallOrb(lm, { vf.interrupt() }, Modifier.padding(top = 16.dp), remember(vf) { ProgressValueAction(vf, 0) })
                Text(
                    text = statusText,
                    modifier = Modifier.testTag("call.phase"),
                    color = subtleText(),
                    style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.Medium),
                )
                // detail is preferred and headline is used only when detail is empty. The 56dp
                // minimum height keeps room for this line even when both are empty.
                val summary = connectionState.detail.ifEmpty { connectionState.headline }
                Text(
                    text = summary,
                    modifier = Modifier.fillMaxWidth().heightIn(min = 56.dp),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleLarge,
                )
            }

            // Card for the tool the agent lane is currently running.
            if (list.isNotEmpty()) {
                Column(
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(16.dp))
                        .background(cardSurface())
                        .border(1.dp, cardBorder(), RoundedCornerShape(16.dp))
                        .padding(12.dp)
                        .testTag("call.working"),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    Text(text = "WORKING ON IT", color = accent(), style = MaterialTheme.typography.labelSmall)
                    // Only the first running tool in the "agent" lane is shown. The task argument
                    // is used only when it is a JSON primitive, and a missing argument, another
                    // JSON type or JsonNull gives an empty label.
                    val task = list.first().args?.get("task") as? JsonPrimitive
                    val taskLabel = task?.contentOrNull ?: ""
                    Text(text = taskLabel, style = MaterialTheme.typography.bodySmall)
                    // The tool's text appears only when it is non-null and non-empty, and is cut
                    // to three lines.
                    val errorText = (list.first().text?.takeIf { it.length > 0 })
                    if (errorText != null) {
                        Text(
                            text = errorText,
                            color = subtleText(),
                            maxLines = 3,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
            }
            // The notice and error come from the session's flows. Both are read on each
            // recomposition and are hidden while null.
            val value = notice.value
            if (value != null) {
                Text(text = value, color = subtleText(), style = MaterialTheme.typography.bodySmall)
            }
            val value1 = errorMessage.value
            if (value1 != null) {
                // The Box exists only to give the error notice a test tag.
                Box(Modifier.testTag("call.error")) {
                    ErrorNotice(value1, true)
                }
            }

            if (connectionState.transcript.isNotEmpty()) {
                Column(
                    Modifier.testTag("call.transcript"),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // The transcript is drawn reversed, so the last entry appears at the top. A
                    // list [a, b, c] shows c, b, a.
                    connectionState.transcript.reversed().forEach { item ->
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // "agent" entries are labelled "Result", not with the agent's name.
                            // Only unknown speakers get the title.
                            val lbl = when (item.who) {
                                "you" -> "You"
                                "agent" -> "Result"
                                else -> title
                            }
                            // The fixed 72dp label column and the baseline alignment keep the text
                            // of every row starting at the same x and sharing a baseline with its
                            // label.
                            Text(
                                text = lbl.uppercase(),
                                modifier = Modifier.width(72.dp).alignByBaseline(),
                                color = if (item.who == "you") subtleText() else accent(),
                                maxLines = 1,
                                style = MaterialTheme.typography.labelSmall,
                            )
                            Text(
                                text = item.text,
                                modifier = Modifier.weight(1f).alignByBaseline(),
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                    }
                }
            }
        }
        // Once the call has ended, the only action left is leaving through back.
        if (ended) {
            PrimaryButton(
                backLabel,
                back,
                Modifier.padding(horizontal = 22.dp).padding(bottom = 16.dp).testTag("call.back"),
            )
        } else {
            Row(
                Modifier.fillMaxWidth().padding(bottom = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(32.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // muted chooses the label, icon and colours, which are inverted when muted.
                val muted = isMuted(muteState)
                chatActionButton(
                    if (muted) "Unmute" else "Mute",
                    if (muted) MicOffIcon else MicIcon,
                    if (muted) strongText() else raisedSurface(),
                    if (muted) screenBackground() else strongText(),
                    "call.mute",
                ) {
                    // Mute state is read again at click time instead of reusing muted, so the
                    // toggle follows the latest session state.
                    vf.setMuted(!isMuted(muteState))
                }
                // hangUp is passed as a bound reference, so the screen does not switch to the
                // ended layout itself. That happens only when the session reports the ENDED phase.
                chatActionButton(
                    "End call",
                    CallEndIcon,
                    Color(0xFFCC382E),
                    Color.White,
                    "call.end",
                    true,
                    vf::hangUp,
                )
            }
        }
    }
}
