/*
 * Picks out a message's audio attachments by media type and shows them as tappable rows. isAudio
 * drops any parameters after ';', then trims and lowercases the type with the root locale before
 * checking the audio/ prefix, so "Audio/MPEG; codecs=x" counts as audio. AudioFileList draws each
 * file as a row that runs the caller's suspend download in the composition's coroutine scope. Any
 * Exception from that download is turned into a short toast.
 */
package app.ui2

import android.widget.Toast
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.model2.DeliveredFile
import java.util.Locale
import kotlinx.coroutines.launch

/** True for a file whose media type is audio/... (parameters and case ignored). */
fun DeliveredFile.isAudio(): Boolean =
    mediaType.substringBefore(';').trim().lowercase(Locale.ROOT).startsWith("audio/")

/**
 * The audio files of a message, one row each: the audio icon and the name. Tapping a row downloads
 * the file (a failure shows a toast); a long press runs [onLongClick].
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun AudioFileList(
    files: List<DeliveredFile>,
    download: suspend (DeliveredFile) -> Unit,
    alignEnd: Boolean,
    onLongClick: (() -> Unit)?,
) {
    // With no files the function emits nothing at all, not even an empty Column.
    if (files.isEmpty()) return
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = if (alignEnd) Alignment.End else Alignment.Start,
    ) {
        // Rows keep the order of files. Each row is capped at 360 dp wide, so alignEnd only moves
        // narrower rows to the end side.
        for (file in files) {
            Row(
                modifier = Modifier
                    .widthIn(max = 360.dp)
                    .heightIn(min = 48.dp)
                    .testTag("message.audio")
                    .clip(RoundedCornerShape(16.dp))
                    .combinedClickable(
                        onLongClick = onLongClick,
                        onClick = {
                            scope.launch {
                                // A failed download must not escape the launched coroutine, so
                                // every Exception is caught here and shown to the user instead.
                                try {
                                    download(file)
                                } catch (e: Exception) {
                                    // The exception's own message is shown when it has one;
                                    // "Download failed" is shown when the message is null.
                                    Toast.makeText(context, e.message ?: "Download failed", Toast.LENGTH_SHORT).show()
                                }
                            }
                        },
                    )
                    .padding(horizontal = 14.dp, vertical = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon has no content description, so accessibility reads the row through the
                // file name beside it.
                Icon(AudioIcon, contentDescription = null, modifier = Modifier.size(24.dp), tint = iconTint())
                Text(file.name, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodyMedium)
            }
        }
    }
}
