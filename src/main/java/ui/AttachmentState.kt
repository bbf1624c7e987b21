package ui

import androidx.compose.runtime.MutableState
import app.model2.UploadedAttachment
import app.ui2.FileDraft

/**
 * A composer's attachments: uploaded files and drafts still uploading (SuspendTaskRunner kind 19),
 * in app.ui2.ChatViewModel's own member names (its retry builds kind 19 with itself).
 */
interface AttachmentState {
    val attachmentsState: MutableState<List<UploadedAttachment>>

    fun getAttachments(): List<UploadedAttachment>

    fun getDrafts(): List<FileDraft>

    fun setDrafts(value: List<FileDraft>)

    /** Drops tracked ids and cache entries that no longer belong to an attachment or draft. */
    fun syncCaches()

    fun setErrorMessage(value: String?)
}
