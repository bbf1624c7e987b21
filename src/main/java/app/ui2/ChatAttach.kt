package app.ui2

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.core.MainViewModel
import app.ui2.ChatViewModel as AttachmentUploadManager
import androidx.compose.material3.Text

/**
 * The chat composer's attach control (J18): opens the file picker; what is picked goes through
 * [UriPickerCallback] (mode 0, files) to [attachPickedUris], read and limited by [readAttachment]
 * and [attachFile] (up to eight files of up to 10 MB), each uploaded into [store]. An image's
 * preview is decoded into the store's cache (DecodeBitmapTask kind 0). Off while a pick is being
 * read or eight files are attached.
 */
@Composable
fun AttachButton(vm: MainViewModel, store: AttachmentUploadManager, enabled: Boolean) {
    val context = LocalContext.current
    val density = LocalDensity.current.density
    val accountKey = rememberSaveable { mutableStateOf<Any?>("") }
    val attaching = remember { mutableStateOf<Any?>(false) }
    val prepare: suspend (FileDraft) -> Unit = { draft -> store.cache[draft.id] = DecodeBitmapTask(draft, density).invoke(Unit) }
    @Suppress("UNCHECKED_CAST")
    val onPicked = remember(vm, store) {
        UriPickerCallback(accountKey, vm, context, store, attaching, prepare as (Any, Any) -> Unit?, 0)
    }
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetMultipleContents(), onPicked)
    QuietButton(
        "Attach",
        {
            accountKey.value = vm.session.state.value.account?.storageKey() ?: ""
            picker.launch("*/*")
        },
        Modifier.testTag("composer.attach"),
        enabled = enabled && attaching.value != true && store.getCount() < 8,
    )
}

/**
 * The files attached to the message being written: each name (an image with its preview), its
 * "Remove" and, once its upload failed, "Retry" (LinkSendAction kind 0: the upload again for the
 * signed-in account), as the first commit's ChatInputPanel; then the store's error.
 */
@Composable
fun AttachmentStrip(vm: MainViewModel, store: AttachmentUploadManager) {
    val drafts = store.getDrafts()
    val attached = store.getAttachments()
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
        (drafts.map { it.id to it.name } + attached.map { it.id to it.name }).forEach { (id, name) ->
            (store.cache[id] as? ImageBitmap)?.let { Image(it, null, Modifier.size(32.dp)) }
            Text(name, Modifier.testTag("composer.attachment"), color = mutedTextColor())
            QuietButton("Remove", { store.removeAttachment(id) }, Modifier.semantics { contentDescription = "Remove $name" })
            drafts.firstOrNull { it.id == id && it.failed }?.let { draft ->
                val retry = LinkSendAction(draft, vm.session.state.value.account?.storageKey(), store, vm, 0)
                QuietButton("Retry", retry, Modifier.semantics { contentDescription = "Retry upload of $name" })
            }
        }
    }
    ErrorText(store.getErrorMessage())
}
