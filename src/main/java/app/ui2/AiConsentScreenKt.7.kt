/*
 * Compose pieces for a chat and settings UI: an attachment thumbnail with upload state and a Retry
 * action, a call button for a conversation, a settings dialog that owns its form state, and a
 * connector edit dialog with a delete confirmation. The two dialogs keep their form values in
 * remembered MutableState objects and hand the objects themselves to the content composables, so
 * the content can read and write them. Both dialogs ignore dismiss requests while work is in
 * progress.
 */
package app.ui2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import app.core.AppState
import app.core.MainViewModel
import app.dialogs.AppDialog
import app.model2.Connector
import app.model2.ConversationCallTarget
import java.util.UUID

@Composable
internal fun ChatInputPanel(
    text: String,
    icon: ImageBitmap?,
    showSpinner: Boolean,
    showUpload: Boolean,
    enabled: Boolean,
    onSend: () -> Unit,
    onAttach: () -> Unit
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The outer 64dp box stacks the thumbnail and the corner button, which is aligned to its
        // top-end corner and drawn on top of it.
        Box(Modifier.size(64.dp).testTag("composer.image")) {
            Box(
                Modifier
                    .matchParentSize()
                    .clip(RoundedCornerShape(12.dp))
                    .background(thumbnailBackground())
                    .clearAndSetSemantics {
                        contentDescription = text
                        if (showUpload) {
                            stateDescription = "Upload failed"
                        } else if (showSpinner) {
                            stateDescription = "Uploading"
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                if (icon != null) {
                    Image(icon, null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                } else {
                    Icon(ImagePlaceholderIcon, null, Modifier.size(20.dp), tint = placeholderTint())
                }
                // Dim the thumbnail while uploading or after a failed upload
                if (showSpinner || showUpload) {
                    Box(Modifier.matchParentSize().background(Color.Black.copy(alpha = 0.35f)))
                }
                // Uses the same order as the semantics above: a failure hides the spinner even if
                // showSpinner is still true.
                if (showUpload) {
                    Icon(UploadFailedIcon, null, Modifier.size(20.dp), tint = Color.White)
                } else if (showSpinner) {
                    UploadSpinner(Modifier.size(20.dp), "Uploading")
                }
            }
            // The corner touch target is 44dp. Inside it, the visible circle is 22dp, inset by 4dp
            // padding, so the button is easier to hit than it looks. It calls onAttach, and only
            // when enabled.
            Box(
                Modifier
                    .align(Alignment.TopEnd)
                    .size(44.dp)
                    .clickable(enabled = enabled, role = Role.Button, onClick = onAttach)
                    .semantics { contentDescription = "Remove $text" },
                contentAlignment = Alignment.TopEnd
            ) {
                Box(
                    Modifier
                        .padding(4.dp)
                        .size(22.dp)
                        .background(Color.Black.copy(alpha = 0.55f), CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(RemoveIcon, null, Modifier.size(12.dp), tint = Color.White)
                }
            }
        }
        // Retry appears only after a failed upload. It calls onSend and is not gated by enabled.
        if (showUpload) {
            TextButton(
                onClick = onSend,
                modifier = Modifier.semantics { contentDescription = "Retry upload of $text" }
            ) {
                Text("Retry")
            }
        }
    }
}

@Composable
fun ConversationCallEntry(
    target: ConversationCallTarget,
    go: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // The context is read during composition because the click lambda runs outside it and cannot
    // read composition locals.
    val context = LocalContext.current
    IconActionButton(
        icon = CallIcon,
        label = "Call ${target.name}",
        onClick = { placeCall(context, target, go) },
        modifier = modifier.testTag("conversation.call"),
        highlighted = false
    )
}

@Composable
fun SettingsSheet(vm: MainViewModel, onBrowse: (() -> Unit)? = null, dismiss: () -> Unit) {
    val scope = rememberCoroutineScope()
    // These values use remember, not rememberSaveable, so they reset when the sheet leaves
    // composition or the activity is recreated.
    val selected = remember { mutableStateOf<String?>(null) }
    val query = remember { mutableStateOf("") }
    val busy = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val done = remember { mutableStateOf(false) }
    AppDialog(
        onDismissRequest = { if (!busy.value) dismiss() },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        SettingsSheetContent(onBrowse, dismiss, scope, vm, selected, query, busy, error, done)
    }
}

@Composable
fun ConnectorDialog(
    connector: Connector?,
    state: AppState,
    vm: MainViewModel,
    dismiss: () -> Unit,
    browse: (String) -> Unit
) {
    // The id is fixed on the first composition. An existing connector keeps its id. A new one gets
    // a random UUID, which stays the same across recompositions, so later lookups and saves refer
    // to one connector.
    val connectorId = remember { connector?.id ?: UUID.randomUUID().toString() }
    // Takes the newest copy of this connector from state, falling back to the passed one. For a
    // new connector not yet in state, this is null.
    val current = state.connectors.firstOrNull { c -> c.id == connectorId } ?: connector
    val name = remember { mutableStateOf(connector?.name ?: "") }
    // The URL and token fields start empty even when an existing connector is passed. Only the
    // name and auth type are seeded from it.
    val url = remember { mutableStateOf("") }
    val authType = remember { mutableStateOf(connector?.authType ?: "none") }
    val token = remember { mutableStateOf("") }
    // Headers start with one blank key/value pair, so the header editor has a row to show.
    val headers = remember { mutableStateOf(listOf("" to "")) }
    val error = remember { mutableStateOf<String?>(null) }
    val showDelete = remember { mutableStateOf(false) }
    // Saving is derived from the shared busy set each recomposition. It blocks dismissal here and
    // disables the Delete confirm button below.
    val saving = state.busy.contains("connectors")
    val authOptions = listOf(
        "none" to "No authentication",
        "bearer" to "Bearer token",
        "headers" to "Custom headers",
        "oauth" to "OAuth"
    )
    AppDialog(onDismissRequest = { if (!saving) dismiss() }) {
        ConnectorSection(
            current, saving, authOptions, state, vm, browse, dismiss,
            name, url, authType, token, headers, error, connectorId, showDelete
        )
    }
    // The confirmation is a separate dialog drawn on top of the connector dialog while showDelete
    // is true.
    if (showDelete.value) {
        AlertDialog(
            onDismissRequest = { showDelete.value = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        current?.let { vm.deleteConnector(it.id) }
                        showDelete.value = false
                        dismiss()
                    },
                    enabled = !saving
                ) {
                    Text("Delete")
                }
            },
            dismissButton = {
                TextButton(onClick = { showDelete.value = false }) {
                    Text("Cancel")
                }
            },
            title = { Text("Delete connector?") },
            text = { Text("This connector will be removed.") }
        )
    }
}
