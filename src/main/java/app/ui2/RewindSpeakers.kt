package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.core.AppState
import app.core.MainViewModel
import app.model2.EchoSession
import app.model2.EchoSpeakerLabel
import app.model2.EchoSpeakerQuestion
import model.Rewind

// A Rewind's speakers on its note page (J30), written from the texts, tags and calls of the first
// commit's SpeakerContent (kind 2, the speaker dialog) and EchoQuestionContent (kind 2, "Did you say
// this?"), whose Compose bodies stay out. Every answer goes through MainViewModel.saveEchoSpeaker.

/**
 * The Rewind's open questions about who spoke, then its speakers; a speaker opens the dialog that
 * names them. Nothing while the session has no speaker labels.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun RewindSpeakers(vm: MainViewModel, state: AppState, rewind: Rewind) {
    val session = rewind.echoSession ?: return
    val labels = session.speakerLabels ?: return
    val saving = "echoSpeakerSave" in state.busy
    val open = remember(rewind.id) { mutableStateOf<String?>(null) }
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        labels.questions.forEach { SpeakerQuestion(vm, session, it, saving) }
        if (labels.items.isNotEmpty()) {
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                labels.items.forEachIndexed { index, label ->
                    AssistChip(
                        onClick = { open.value = label.speaker },
                        label = { Text(label.name ?: label.displayName ?: "Speaker ${index + 1}") },
                        modifier = Modifier.testTag("echo.speaker.${label.speaker}"),
                    )
                }
            }
        }
    }
    labels.items.firstOrNull { it.speaker == open.value }?.let { label ->
        SpeakerDialog(vm, state, session, labels.items, label, saving, open)
    }
}

/**
 * "Did you say this?" (EchoQuestionContent kind 2): the quoted passage with a skip, the question (or
 * "Did {name} say this?"), and No and Yes. ItemActionLambda answers: skip and No leave the speaker
 * unnamed, Yes gives them the question's name. Locked while a name is being saved.
 */
@Composable
private fun SpeakerQuestion(vm: MainViewModel, session: EchoSession, q: EchoSpeakerQuestion, saving: Boolean) {
    Surface(shape = MaterialTheme.shapes.medium, color = MaterialTheme.colorScheme.surfaceVariant) {
        Column(Modifier.fillMaxWidth().padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("\u201c${q.sample}\u201d", Modifier.weight(1f), style = MaterialTheme.typography.bodyLarge)
                IconButton({ ItemActionLambda(vm, session, q, 0).invoke() }, Modifier.testTag("echo.question.skip." + q.speaker), enabled = !saving) {
                    Icon(Icons.Outlined.Close, "Skip")
                }
            }
            Text(
                if (q.owner) "Did you say this?" else "Did ${q.name} say this?",
                color = secondaryTextColor(),
                style = MaterialTheme.typography.bodyMedium,
            )
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedButton({ ItemActionLambda(vm, session, q, 1).invoke() }, Modifier.weight(1f).testTag("echo.question.no." + q.speaker), enabled = !saving) {
                    Text("No")
                }
                Button({ ItemActionLambda(vm, session, q, 2).invoke() }, Modifier.weight(1f).testTag("echo.question.yes." + q.speaker), enabled = !saving) {
                    Text("Yes")
                }
            }
        }
    }
}

/**
 * The speaker dialog (SpeakerContent kind 2), open while [open] holds the speaker: "Who is …?", the
 * passage they said, the server's suggestion (its evidence and "This is {name}", which ResultPublisher
 * saves; hidden once the speaker is named), the name field and Save; a save's failure shows under
 * "echoSpeakerSave". A saved name closes the dialog.
 */
@Composable
private fun SpeakerDialog(
    vm: MainViewModel,
    state: AppState,
    session: EchoSession,
    speakers: List<EchoSpeakerLabel>,
    label: EchoSpeakerLabel,
    saving: Boolean,
    open: MutableState<String?>,
) {
    val close = { open.value = null }
    val name = remember(label.speaker) { mutableStateOf("") }
    val suggestion = label.suggestion.takeIf { label.nameId == null }
    AlertDialog(
        onDismissRequest = close,
        confirmButton = {
            Button(
                onClick = { vm.saveEchoSpeaker(session, label.speaker, name.value.trim(), false, close) },
                enabled = !saving && name.value.isNotBlank(),
                modifier = Modifier.testTag("echo.speaker-save"),
            ) { Text(if (saving) "Saving\u2026" else "Save") }
        },
        modifier = Modifier.testTag("echo.speaker"),
        title = { Text("Who is ${label.displayName ?: "Speaker ${speakers.indexOf(label) + 1}"}?") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                if (label.sample.isNotBlank()) {
                    Surface(shape = MaterialTheme.shapes.small, color = MaterialTheme.colorScheme.surfaceVariant) {
                        Text("\u201c${label.sample}\u201d", Modifier.padding(12.dp), style = MaterialTheme.typography.bodyMedium)
                    }
                }
                if (suggestion != null) {
                    Text("Suggested", style = MaterialTheme.typography.labelMedium)
                    Text(
                        "\u201c${suggestion.evidence}\u201d",
                        Modifier.testTag("echo.speaker-suggestion-evidence"),
                        color = secondaryTextColor(),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    AssistChip(
                        onClick = { ResultPublisher(saving, vm, session, label, suggestion, open).invoke() },
                        label = { Text("This is ${suggestion.name}") },
                        modifier = Modifier.testTag("echo.speaker-suggestion"),
                        // ResultPublisher does nothing while a save runs, so the chip waits for it as Save does.
                        enabled = !saving,
                    )
                }
                OutlinedTextField(
                    name.value,
                    { name.value = it },
                    Modifier.fillMaxWidth().testTag("echo.speaker-name"),
                    enabled = !saving,
                    label = { Text("Name") },
                    singleLine = true,
                )
                Text(
                    "Updates the note and transcription. Names are saved to your account for next time.",
                    color = secondaryTextColor(),
                    style = MaterialTheme.typography.labelMedium,
                )
                state.errors["echoSpeakerSave"]?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            }
        },
    )
}
