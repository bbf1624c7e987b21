/*
 * Both modes read the value as a list of URIs and the current text from uriState, then attach the
 * URIs. Mode 0 passes false for the flag, and any other mode passes true.
 */
package app.ui2

import android.content.Context
import android.net.Uri
import app.core.MainViewModel
import app.ui2.ChatViewModel as AttachmentUploadManager
import app.model2.ServiceFactory

class UriPickerCallback(
    val uriState: androidx.compose.runtime.MutableState<Any?>,
    val owner: MainViewModel,
    val context: Context,
    val launcher: AttachmentUploadManager,
    val valueState: androidx.compose.runtime.MutableState<Any?>,
    val onPicked: (Any, Any) -> Unit?,
    val mode: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                val uris = value as List<Uri>
                val text = uriState.value as String
                attachPickedUris(owner, context, launcher, valueState, onPicked, uris, text, false, ServiceFactory(13))
            }

            else -> {
                val uris = value as List<Uri>
                val text = uriState.value as String
                attachPickedUris(owner, context, launcher, valueState, onPicked, uris, text, true, ServiceFactory(13))
            }
        }
    }
}
