package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.core.MainViewModel

/**
 * What another app shared (J03, MainActivity's SEND/SEND_MULTIPLE → [MainViewModel.handleShareIntent]),
 * shown above the conversation until it is sent into it as a message with its files attached, or
 * discarded; the share's message (too many files, an unreadable file) shows with it.
 */
@Composable
fun ShareDraftSheet(vm: MainViewModel) {
    val state by vm.state.collectAsState()
    val share = state.share ?: return
    Surface(Modifier.fillMaxWidth().testTag("share.draft"), color = LocalAppColors.current.menuBackground) {
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text("Shared with Nestline", style = MaterialTheme.typography.titleSmall)
            if (share.text.isNotEmpty()) Text(share.text, maxLines = 4)
            share.files.forEach { Text(it.name + " · " + it.mimeType, color = mutedTextColor()) }
            ErrorText(share.error)
            Row {
                QuietButton("Discard", vm::discardShare, Modifier.testTag("share.discard"))
                QuietButton("Send", { vm.sendShare() }, Modifier.testTag("share.send"))
            }
        }
    }
}
