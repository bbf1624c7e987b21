/*
 * When invoked, asks the ChatViewModel to retry the upload of message's id. It hands over a
 * function that re-uploads a draft's id, name, MIME type and bytes to link through MainViewModel.
 */
package app.ui2

import app.core.MainViewModel
import app.ui2.FileDraft as DraftItem

class LinkSendAction(
    private val message: DraftItem?,
    private val link: String?,
    private val store: ChatViewModel,
    private val scope: MainViewModel,
    private val kind: Int,
) : () -> Unit {
    override operator fun invoke() {
        when (kind) {
            0 -> {
                // Kind 0 does nothing unless both message and link are present; other kinds check
                // only link.
                if (message != null && link != null) {
                    store.retryUpload(
                        message.id,
                        { draft: DraftItem -> scope.uploadAttachment(draft.id, draft.name, draft.mimeType, draft.bytes, link) },
                    )
                }
            }

            else -> {
                if (link != null) {
                    store.retryUpload(
                        message!!.id,
                        { draft: DraftItem -> scope.uploadAttachment(draft.id, draft.name, draft.mimeType, draft.bytes, link) },
                    )
                }
            }
        }
    }
}
