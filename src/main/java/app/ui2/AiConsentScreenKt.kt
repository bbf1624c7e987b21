package app.ui2

import android.text.format.Formatter
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.FileDownload
import androidx.compose.material.icons.outlined.InsertDriveFile
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.model2.DeliveredFile
import app.model.JoinInvite
import kotlinx.coroutines.launch

// -----------------------------------------------------------------------------
// File list (primary success surface)
// -----------------------------------------------------------------------------

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun renderFileList(
    files: List<DeliveredFile>,
    download: suspend (DeliveredFile) -> Unit,
    modifier: Modifier = Modifier,
    alignEnd: Boolean = false,
    onLongClick: (() -> Unit)? = null
) {
    val context = LocalContext.current
    // Downloads run in this scope, which is cancelled when the list leaves the composition.
    val scope = rememberCoroutineScope()
    // Name of the file currently being downloaded, or null while idle.
    val downloading = remember { mutableStateOf<String?>(null) }
    // Last download error, shown beneath the list.
    val error = remember { mutableStateOf<String?>(null) }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = if (alignEnd) Alignment.End else Alignment.Start
    ) {
        // Audio files get their own rows; everything else is a plain file card.
        val audioFiles = files.filter { it.isAudio() }
        // Audio files are rendered first, so they appear above the other files whatever their
        // order in the input. Each group keeps its own relative order.
        AudioFileList(audioFiles, download, alignEnd, onLongClick)

        val nonAudio = files.filter { !it.isAudio() }
        for (file in nonAudio) {
            // The label is locale-formatted, so 1500000 bytes shows as about "1.5 MB".
            val sizeLabel = Formatter.formatShortFileSize(context, file.sizeBytes)
            val shape = RoundedCornerShape(16.dp)
            val onClick: () -> Unit = {
                scope.launch {
                    // Only one download runs at a time: every card is disabled while this is
                    // non-null, and the spinner is matched by name, so two files with the same
                    // name would both show it.
                    downloading.value = file.name
                    // A new attempt clears the previous error, so the message stays visible only
                    // until the next tap.
                    error.value = null
                    try {
                        download(file)
                        Toast.makeText(context, "Downloaded ${file.name}", Toast.LENGTH_SHORT).show()
                    } catch (e: Exception) {
                        // An exception without a message still shows "Download failed" rather than
                        // an empty line.
                        error.value = e.message ?: "Download failed"
                    } finally {
                        // Runs on success and failure alike, so the cards always become clickable
                        // again.
                        downloading.value = null
                    }
                }
            }

            // The clip comes before combinedClickable so the press ripple follows the rounded
            // corners. All elevations are equal so the card does not lift when pressed.
            Card(
                modifier = Modifier
                    .widthIn(max = 360.dp)
                    .fillMaxWidth()
                    .heightIn(min = 64.dp)
                    .testTag("message.file")
                    .clip(shape)
                    .combinedClickable(
                        enabled = downloading.value == null,
                        role = Role.Button,
                        onLongClickLabel = "Message actions",
                        onLongClick = onLongClick,
                        onClick = onClick
                    )
                    .semantics(mergeDescendants = false) {
                        // Screen readers hear the name and size together. The icons carry no
                        // description because they only repeat this.
                        contentDescription = "${file.name}, $sizeLabel"
                    },
                shape = shape,
                colors = CardDefaults.cardColors(containerColor = cardColor()),
                elevation = CardDefaults.cardElevation(
                    defaultElevation = 1.dp,
                    pressedElevation = 1.dp,
                    focusedElevation = 1.dp,
                    hoveredElevation = 1.dp
                ),
                border = BorderStroke(1.dp, borderColor())
            ) {
                Row(
                    modifier = Modifier.padding(horizontal = 14.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = Icons.Outlined.InsertDriveFile,
                        contentDescription = null,
                        modifier = Modifier.size(24.dp)
                    )
                    Spacer(modifier = Modifier.width(12.dp))
                    // The weighted column takes the leftover width, so long names wrap or
                    // ellipsize instead of pushing the trailing icon off the card.
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = file.name,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis
                        )
                        Text(
                            text = sizeLabel,
                            style = MaterialTheme.typography.bodySmall,
                            maxLines = 1
                        )
                    }
                    Spacer(modifier = Modifier.width(10.dp))
                    // This shows a spinner only on the card whose download is running, and a
                    // download icon on the others.
                    if (downloading.value == file.name) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(18.dp),
                            strokeWidth = 2.dp
                        )
                    } else {
                        Icon(
                            imageVector = Icons.Outlined.FileDownload,
                            contentDescription = null,
                            modifier = Modifier.size(18.dp)
                        )
                    }
                }
            }
        }

        val message = error.value
        if (message != null) {
            Text(
                text = message,
                color = errorTextColor(),
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}

// -----------------------------------------------------------------------------
// Join consent
// -----------------------------------------------------------------------------

@Composable
fun renderJoinConsent(
    invite: JoinInvite,
    busy: Boolean,
    onAccept: () -> Unit
) {
    ConsentCard(modifier = Modifier.testTag("join.consent")) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(
                text = "Join this conversation?",
                style = MaterialTheme.typography.titleMedium
            )
            // The button is disabled while busy, so a second tap cannot accept the invite twice.
            Button(
                onClick = onAccept,
                enabled = !busy,
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(text = "Join")
            }
        }
    }
}
