package ui

import androidx.compose.runtime.MutableState
import app.model2.UploadedAttachment
import app.ui2.FileDraft

/** A composer's attachments: uploaded files and drafts still uploading (SuspendTaskRunner kind 19). */
interface AttachmentState {
    val attachmentsState: MutableState<List<UploadedAttachment>>
    val attachments: List<UploadedAttachment>
    val pendingUploads: List<FileDraft>

    fun setPendingUploads(value: List<FileDraft>)

    /** Called after the attachments changed, to drop what no longer belongs to any. */
    fun onAttachmentsChanged()

    fun setError(message: String?)
}
