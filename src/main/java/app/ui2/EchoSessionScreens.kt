package app.ui2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.core.MainViewModel
import app.model2.EchoSession
import app.model2.RewindAudioPlaylist
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable

/** The reply of `listening/sessions/{id}`. */
@Serializable
internal class EchoSessionReply(val session: EchoSession)

/** A session's one-line label: its title, or "Rewind", with when it started. */
internal fun sessionLabel(session: EchoSession): String =
    (session.title ?: "Rewind") + " · " + session.startedAt.take(16).replace('T', ' ')

/**
 * The recordings list (J30): the "echoTimeline" sessions, newest first; a row opens `echo/{id}`
 * through onSelect, and "More" asks for the next page.
 */
@Composable
fun RecordingsTimeline(onSelect: (Any?) -> Unit) {
    val timeline = viewModel<ExecutionProvider>(key = "echoTimeline")
    val sessions = timeline.sessions.collectAsState().value
    val error = timeline.error.collectAsState().value
    // Shown again (back from a deleted Rewind), the list is loaded again.
    LaunchedEffect(timeline) { timeline.load(false) }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).testTag("recordings.list"), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        if (error != null) Text(error, Modifier.padding(16.dp), color = MaterialTheme.colorScheme.error)
        if (sessions.isEmpty() && error == null) Text("No Rewinds yet.", Modifier.padding(16.dp))
        sessions.forEach { session ->
            Text(
                sessionLabel(session),
                Modifier.fillMaxWidth().clickable { onSelect("echo/" + session.id) }.padding(16.dp).testTag("echo.session.${session.id}"),
            )
        }
        TextButton(onClick = { timeline.load(true) }) { Text("More") }
    }
}

/** Loads `listening/sessions/{id}` with the account's client into [session]; a failure into [error]. */
@Composable
private fun LoadSession(vm: MainViewModel, id: String, session: androidx.compose.runtime.MutableState<EchoSession?>, error: androidx.compose.runtime.MutableState<String?>) {
    LaunchedEffect(id, vm.api) {
        val api = vm.api ?: return@LaunchedEffect
        runCatching { api.get<EchoSessionReply>(listOf("listening", "sessions", id)).session }
            .onSuccess { session.value = it; error.value = null }
            .onFailure { error.value = it.message ?: "Couldn't load this Rewind." }
    }
}

/**
 * `echo/{id}` (J30): one Rewind: its title, times, status and summary; the transcript opens
 * `echo-transcript/{id}`, the note `echo-note/{id}`, and "Delete Rewind" (asked first) removes
 * the session on the server and leaves.
 */
@Composable
fun EchoSessionScreen(vm: MainViewModel, id: String, back: () -> Unit) {
    val session = remember(id) { mutableStateOf<EchoSession?>(null) }
    val error = remember(id) { mutableStateOf<String?>(null) }
    val confirm = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    LoadSession(vm, id, session, error)
    Column(Modifier.fillMaxSize()) {
        Headers.PageHeader(session.value?.title ?: "Rewind", back)
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            error.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            session.value?.let { s ->
                Text(sessionLabel(s), Modifier.testTag("echo.title"))
                Text(if (s.status == "recording") "Recording" else "Ended " + (s.endedAt ?: "").take(16).replace('T', ' '))
                s.summary?.let { Text(it) }
                TextButton(onClick = { vm.openRoute("echo-transcript/$id") }, Modifier.testTag("echo.transcript")) { Text("Transcript") }
                // The note page takes the session's id (ActionTask kind 6, NoteScreens.ToScreen) and loads its note.
                s.noteId?.let { TextButton(onClick = ActionTask(6, vm::openRoute, s), Modifier.testTag("echo.note")) { Text("Note") } }
                TextButton(onClick = { confirm.value = true }, Modifier.testTag("echo.delete")) { Text("Delete Rewind") }
            }
        }
    }
    if (confirm.value) {
        AlertDialog(
            onDismissRequest = { confirm.value = false },
            confirmButton = {
                TextButton(onClick = {
                    confirm.value = false
                    val api = vm.api ?: return@TextButton
                    scope.launch {
                        runCatching { api.delete(listOf("listening", "sessions", id)) }
                            .onSuccess { back() }
                            .onFailure { error.value = it.message ?: "Couldn't delete this Rewind." }
                    }
                }, Modifier.testTag("echo.delete.confirm")) { Text("Delete") }
            },
            dismissButton = { TextButton(onClick = { confirm.value = false }) { Text("Cancel") } },
            title = { Text("Delete this Rewind?") },
            text = { Text("Its transcript, note and audio are removed.") },
        )
    }
}

/**
 * `echo-transcript/{id}?at=` (J30): the session's transcript, line by line with its speaker; [at]
 * (milliseconds into the session, or null) marks the line said then.
 */
@Composable
fun EchoTranscriptScreen(vm: MainViewModel, id: String, at: Long?, back: () -> Unit) {
    val session = remember(id) { mutableStateOf<EchoSession?>(null) }
    val error = remember(id) { mutableStateOf<String?>(null) }
    LoadSession(vm, id, session, error)
    val lines = session.value?.transcription.orEmpty()
    val start = session.value?.startedAt?.let { runCatching { java.time.Instant.parse(it).toEpochMilli() }.getOrNull() }
    val player = rememberRewindAudio(vm, id)
    // Following: the line being played is marked (and the follow button hides); the audio starts at [at].
    val following = remember(id) { mutableStateOf(false) }
    val playedAt = if (following.value && start != null) player.getWindowEnd()?.minus(start) else at
    // Once the session is known: loaded (and played) from [at], its wall-clock time, when given; then the position is followed.
    LaunchedEffect(player, session.value != null) {
        if (session.value == null) return@LaunchedEffect
        player.initialPosition = if (start != null && at != null) start + at else null
        RewindTimerJob(player, 1).run()
    }
    Column(Modifier.fillMaxSize()) {
        Headers.PageHeader("Transcript", back)
        AudioPlayerUi.AudioPlayer(player, java.time.ZoneId.systemDefault(), following.value, { following.value = true }, Modifier.padding(horizontal = 16.dp))
        error.value?.let { Text(it, Modifier.padding(16.dp), color = MaterialTheme.colorScheme.error) }
        if (session.value != null && lines.isEmpty()) Text("No transcript yet.", Modifier.padding(16.dp))
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).testTag("echo.transcript.lines")) {
            lines.forEach { line ->
                val from = start?.let { s -> runCatching { java.time.Instant.parse(line.startedAt).toEpochMilli() - s }.getOrNull() }
                val to = start?.let { s -> runCatching { java.time.Instant.parse(line.endedAt).toEpochMilli() - s }.getOrNull() }
                val marked = playedAt != null && from != null && to != null && playedAt in from..to
                Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
                    Text(line.speakerName ?: line.speaker ?: "Speaker", style = MaterialTheme.typography.labelMedium)
                    Text(line.text, color = if (marked) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface)
                }
            }
        }
    }
}

/**
 * The Rewind's audio player (J30): a [PlayerController] whose listener loads the session's audio
 * playlist (`listening/sessions/{id}/audio`) when the screen starts it (RewindTimerJob);
 * it is released when the screen goes.
 */
@Composable
internal fun rememberRewindAudio(vm: MainViewModel, id: String): PlayerController {
    val context = androidx.compose.ui.platform.LocalContext.current
    val scope = rememberCoroutineScope()
    val player = remember(id) {
        PlayerController(context, scope, null, {
            (vm.api ?: throw IllegalStateException("Sign in to play this Rewind.")).get<RewindAudioPlaylist>(listOf("listening", "sessions", id, "audio"))
        }, {})
    }
    androidx.compose.runtime.DisposableEffect(player) { app.chat.compose.DisposeTask(player, 13) }
    return player
}
