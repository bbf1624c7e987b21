/*
 * An EntryFlagState wrapping an IndexProgress; equality and hash come from progress alone, and
 * toString prints "Indexing(progress=...)".
 */
package app.intelligence

class IndexingStatus(val progress: IndexProgress) : EntryFlagState() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IndexingStatus) return false

        if (progress != other.progress) return false

        return true
    }

    override fun hashCode(): Int {
        return progress.hashCode()
    }

    override fun toString(): String {
        return "Indexing(progress=$progress)"
    }
}
