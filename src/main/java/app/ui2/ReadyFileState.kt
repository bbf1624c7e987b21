/*
 * Wraps an uploaded attachment as a `FileState` whose id, name and type are read from it;
 * equality, hash and text depend only on the wrapped file.
 */
package app.ui2

import app.model2.UploadedAttachment

class ReadyFileState(val file: UploadedAttachment) : FileState {
    override val id: String get() = file.id
    override val name: String get() = file.name
    override val type: String get() = file.mediaType

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReadyFileState) return false
        return file == other.file
    }

    override fun hashCode(): Int = file.hashCode()

    override fun toString(): String = "Ready(file=$file)"
}
