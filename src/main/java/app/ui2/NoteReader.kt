package app.ui2

import android.content.Context
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.core.AppState
import app.model2.EchoNoteSource
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.Attachment
import model.NoteDocument
import model.NoteNode
import model.NoteTable
import model.Rewind
import model.RewindNote
import viewmodel.EchoViewModel

/** The echo-note reader's side padding and the space between its blocks. */
val ReaderHorizontalPadding = 20.dp
val ReaderSpacing = 14.dp

/** Keeps a reader's content clear of the navigation bar. */
fun Modifier.screenInsets(): Modifier = this.navigationBarsPadding()

/**
 * The numbers the note reader puts on source markers: each source id gets the next number the
 * first time it is cited, in reading order (nodes depth first, tables row by row); an id cited
 * nowhere in the document gets the next free number when it is first asked for.
 * [speakerNames] are the names highlighted in the text.
 */
class SourceIndex(document: NoteDocument, val speakerNames: List<String>) {
    private val numbers = LinkedHashMap<String, Int>()

    init {
        fun visit(node: NoteNode) {
            node.sourceIds.forEach { numbers.getOrPut(it) { numbers.size + 1 } }
            node.children.forEach { visit(it) }
        }
        document.blocks.forEach { block ->
            when (block) {
                is NoteNode -> visit(block)
                is NoteTable -> block.rows.forEach { row -> row.forEach { cell -> cell.sourceIds.forEach { numbers.getOrPut(it) { numbers.size + 1 } } } }
            }
        }
    }

    fun numberFor(id: String): Int = numbers.getOrPut(id) { numbers.size + 1 }
}

/**
 * "HH:mm – HH:mm" of a span (the end's date too when it ends on another day), or "HH:mm" while it
 * has no end; null when the start will not parse.
 */
fun formatTimeSpan(startedAt: String, endedAt: String?): String? {
    val zone = ZoneId.systemDefault()
    val start = runCatching { Instant.parse(startedAt).atZone(zone) }.getOrNull() ?: return null
    val end = endedAt?.let { runCatching { Instant.parse(it).atZone(zone) }.getOrNull() }
    val time = DateTimeFormatter.ofPattern("HH:mm")
    if (end == null) return start.format(time)
    val endText = if (end.toLocalDate() == start.toLocalDate()) end.format(time) else end.format(DateTimeFormatter.ofPattern("MMM d, HH:mm"))
    return start.format(time) + " – " + endText
}

/** A page title bar (MapComposables' ScreenHeader: title and back) with [actions] at its end. */
@Composable
fun ScreenHeaderWithActions(label: String, onBack: () -> Unit, actions: @Composable RowScope.() -> Unit) {
    Box(Modifier.fillMaxWidth()) {
        ScreenHeader(label, onBack)
        Row(Modifier.align(Alignment.CenterEnd).padding(end = 8.dp), verticalAlignment = Alignment.CenterVertically, content = actions)
    }
}

/** A message line in the error colour; with [onRetry], a Retry button beside it. Nothing for null. */
@Composable
fun ErrorBanner(message: String?, onRetry: (() -> Unit)? = null) {
    if (message == null) return
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp).testTag("error.banner"), verticalAlignment = Alignment.CenterVertically) {
        Text(message, Modifier.weight(1f), color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodyMedium)
        if (onRetry != null) TextButton(onClick = onRetry) { Text("Retry") }
    }
}

/** A note item's card (its widget): title, subtitle and link; [compact] shows the title only. */
@Composable
fun AttachmentCard(attachment: Attachment, compact: Boolean, onClick: () -> Unit) {
    Column(
        Modifier
            .fillMaxWidth()
            .border(1.dp, borderColor(), RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text(attachment.title, color = textColor(), style = MaterialTheme.typography.titleSmall)
        if (!compact) {
            attachment.subtitle?.let { Text(it, color = secondaryTextColor(), style = MaterialTheme.typography.bodySmall) }
            attachment.url?.let { Text(it, color = accentColor(), style = MaterialTheme.typography.bodySmall) }
        }
    }
}

/**
 * Shares the note as text (EchoViewModel.noteText) through the system's share sheet; [exporting]
 * is set meanwhile and a failure goes to [message]. Nothing to share while there is no note.
 */
@Composable
fun RewindShareAction(
    vm: EchoViewModel,
    sessionId: String?,
    note: RewindNote?,
    exporting: MutableState<Boolean>,
    scope: CoroutineScope,
    context: Context,
    message: MutableState<String?>,
) {
    TextButton(
        onClick = {
            val shared = note ?: return@TextButton
            exporting.value = true
            scope.launch {
                try {
                    TextActions.shareText(context, vm.noteText(shared), shared.title, "Share note")
                } catch (e: Exception) {
                    message.value = "Couldn't share this note."
                } finally {
                    exporting.value = false
                }
            }
        },
        enabled = note != null && !exporting.value && sessionId != null,
        modifier = Modifier.testTag("echo.note-share"),
    ) { Text("Share") }
}

/** Under a loaded note: the Rewind's transcript and a refresh of the note. */
@Composable
fun RewindActions(vm: EchoViewModel, state: AppState, sessionId: String?, go: (String) -> Unit) {
    val id = sessionId ?: return
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        TextButton(onClick = { go("echo-transcript/$id") }, Modifier.testTag("echo.note-transcript")) { Text("Transcript") }
        TextButton(
            onClick = { vm.loadRewind(id) },
            enabled = EchoViewModel.KEY !in state.loading,
            modifier = Modifier.testTag("echo.note-refresh"),
        ) { Text("Refresh") }
    }
}

/**
 * A cited source in the sheet: its number, speaker and words, when it was said, and a link to that
 * moment of the transcript (`echo-transcript/{session}?at=` milliseconds into the Rewind).
 */
@Composable
fun SourceSheetContent(source: EchoNoteSource, tokenIndex: SourceIndex, session: Rewind?, go: (String) -> Unit) {
    Column(Modifier.fillMaxWidth().padding(20.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(
            "[" + tokenIndex.numberFor(source.id) + "] " + (source.speakerName ?: source.speaker ?: if (source.isSelf) "You" else "Speaker"),
            color = secondaryTextColor(),
            style = MaterialTheme.typography.labelLarge,
        )
        Text(source.text, color = textColor(), style = MaterialTheme.typography.bodyLarge)
        formatTimeSpan(source.startedAt, source.endedAt)?.let { Text(it, color = secondaryTextColor(), style = MaterialTheme.typography.bodySmall) }
        if (session != null) {
            val at = runCatching { Duration.between(Instant.parse(session.startedAt), Instant.parse(source.startedAt)).toMillis() }.getOrNull()
            TextButton(
                onClick = { go("echo-transcript/" + session.id + (if (at != null) "?at=$at" else "")) },
                modifier = Modifier.testTag("echo.note-source.open"),
            ) { Text("Open in transcript") }
        }
    }
}

/**
 * The Rewind's own actions in the note page's header: Rename (its title, asked in a dialog), "Refresh
 * Rewind" and "Delete Rewind" (asked first; the page then leaves), as ComposeScreenRenderer kind 5's
 * icon buttons offer them. Delete waits for a loaded Rewind; all wait while a change runs.
 */
@Composable
fun RewindEditActions(vm: EchoViewModel, state: AppState, session: Rewind?, sessionId: String?, back: () -> Unit) {
    val id = sessionId ?: return
    val idle = EchoViewModel.KEY !in state.busy
    val renaming = remember(id) { mutableStateOf<String?>(null) }
    val deleting = remember(id) { mutableStateOf(false) }
    TextButton(
        onClick = { renaming.value = session?.title ?: "" },
        enabled = session != null && idle,
        modifier = Modifier.testTag("echo.rewind.rename"),
    ) { Text("Rename") }
    IconButton(onClick = { vm.loadRewind(id) }, enabled = idle, modifier = Modifier.testTag("echo.rewind.refresh")) {
        Icon(Icons.Outlined.Refresh, "Refresh Rewind")
    }
    IconButton(onClick = { deleting.value = true }, enabled = session != null && idle, modifier = Modifier.testTag("echo.rewind.delete")) {
        Icon(AppIcons.Delete, "Delete Rewind")
    }
    renaming.value?.let { title ->
        AlertDialog(
            onDismissRequest = { renaming.value = null },
            confirmButton = {
                TextButton(
                    onClick = {
                        renaming.value = null
                        vm.renameRewind(id, title)
                    },
                    enabled = title.isNotBlank(),
                    modifier = Modifier.testTag("echo.rewind.rename.save"),
                ) { Text("Save") }
            },
            dismissButton = { TextButton(onClick = { renaming.value = null }) { Text("Cancel") } },
            title = { Text("Rename Rewind") },
            text = {
                OutlinedTextField(title, { renaming.value = it }, Modifier.fillMaxWidth().testTag("echo.rewind.title"), label = { Text("Title") }, singleLine = true)
            },
        )
    }
    if (deleting.value) {
        AlertDialog(
            onDismissRequest = { deleting.value = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        deleting.value = false
                        vm.deleteRewind(id, back)
                    },
                    modifier = Modifier.testTag("echo.rewind.delete.confirm"),
                ) { Text("Delete") }
            },
            dismissButton = { TextButton(onClick = { deleting.value = false }) { Text("Cancel") } },
            title = { Text("Delete this Rewind?") },
            text = { Text("Its transcript, note and audio are removed.") },
        )
    }
}
