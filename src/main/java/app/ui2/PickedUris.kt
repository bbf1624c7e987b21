package app.ui2

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import app.core.MainViewModel
import app.ui2.ChatViewModel as AttachmentUploadManager
import kotlinx.coroutines.launch

/**
 * Attaches what the composer's picker returned ([UriPickerCallback]): nothing when the picker was
 * cancelled (no uri); otherwise [attaching] is true while [AttachmentLoader2] reads and attaches
 * the uris in order, for the account whose storage key was [accountKey] when the picker opened,
 * in the store's scope (so it outlives a configuration change), then [onDone] runs.
 * [prepare] runs for each attachable (image) draft, as [attachFile] runs it; [photo] is
 * AttachmentLoader2's persist flag (the media picker's 1).
 */
@Suppress("UNCHECKED_CAST")
fun attachPickedUris(
    vm: MainViewModel,
    context: Context,
    store: AttachmentUploadManager,
    attaching: MutableState<Any?>,
    prepare: (Any, Any) -> Unit?,
    uris: List<Uri>,
    accountKey: String,
    photo: Boolean,
    onDone: () -> Any?,
) {
    if (uris.isEmpty()) return
    attaching.value = true
    val loader = AttachmentLoader2(uris, vm, accountKey, store, {
        attaching.value = false
        onDone()
    }, photo, context.contentResolver, prepare as Function2<Any?, Any?, Any?>)
    store.scope.launch { loader.invoke() }
}
