package app.ui2

/**
 * A file picked for a message and held in memory until it is uploaded: its local id, display name,
 * MIME type and contents. failed marks a draft whose upload failed.
 */
class FileDraft(
    val id: String,
    val name: String,
    val mimeType: String,
    val bytes: ByteArray,
    val failed: Boolean,
) {
    /** The same draft with [failed] set (a retry clears it, a failed upload sets it). */
    fun withFailed(failed: Boolean): FileDraft = FileDraft(id, name, mimeType, bytes, failed)
}
