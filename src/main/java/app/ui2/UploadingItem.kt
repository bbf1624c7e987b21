/*
 * Presents a FileDraft being uploaded as a ContentListItem, reading id, name and type from the
 * draft.
 */
package app.ui2

data class UploadingItem(val draft: FileDraft) : ContentListItem {
    override fun getId(): String = draft.id
    override fun getName(): String = draft.name
    override fun getType(): String = draft.mimeType

    override fun toString() = "Uploading(draft=$draft)"
}
