package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.rewind.EchoRecordingState
import app.ui2.SessionScreensKt.renderSummaryCard
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * Header actions of the Moments page: a button that filters Moments by
 * date and one that opens the Moments preferences.
 */
@Composable
internal fun RewindMomentsPanel(
    state: MutableState<EchoRecordingState>,
    onAction: (AppAction) -> Unit,
) {
    // copy() changes only showDatePicker and keeps the rest of the recording state. Writing the
    // MutableState recomposes its readers.
    ChatPanelButton(
        icon = ChatIconDefaults.filterIcon,
        contentDescription = "Filter Moments by date",
        onClick = { state.value = state.value.copy(showDatePicker = true) },
    )
    // Lookups by this tag depend on the exact string.
    ChatPanelButton(
        icon = ChatIconDefaults.preferencesIcon,
        contentDescription = "Moments preferences",
        onClick = { onAction(RewindMomentPreferencesRequested) },
        modifier = Modifier.testTag("brief.settings"),
    )
}

/**
 * List item shown while Rewind is recording. It is tappable only when the
 * recording has a session to open.
 */
@Composable
internal fun RewindInProgressCard(
    state: State<EchoRecordingState>,
    onAction: (AppAction) -> Unit,
) {
    // A missing start time shows "Now" instead of a formatted timestamp.
    val startedAt = state.value.startedAt?.toString()?.let { formatTimestamp(it) } ?: "Now"
    // Read once into a local, so the enabled flag and the click lambda see the same value. The
    // lambda also captures it as non-null.
    val sessionId = state.value.sessionId
    renderSummaryCard(
        icon = ChatIconDefaults.statusIcon,
        title = "Rewind in progress",
        startedAt = startedAt,
        detail = if (state.value.uploadFailing) {
            "No connection. Audio is not being saved."
        } else {
            "Notes are written while Rewind is on. Open to follow along."
        },
        enabled = sessionId != null,
        onClick = if (sessionId == null) null else {
            { onAction(RewindSessionOpened(sessionId)) }
        },
    )
}

/** The same display as the note screens' times; a value that will not parse is returned unchanged. */
private fun formatTimestamp(value: String): String = runCatching {
    Instant.parse(value).atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("MMM d · HH:mm:ss"))
}.getOrDefault(value)
