/*
 * Represents one composition stack frame by its group key and optional group offset. The source
 * information passed to the constructor is dropped, so equality, hashing and the printed form
 * depend only on those two values.
 */
package app.model

import storage.PreferenceFiles

/**
 * The source information passed in is not kept; it is always reported as null.
 */
class ComposeStackTraceFrame(
    val groupKey: Int,
    @Suppress("UNUSED_PARAMETER") sourceInfo: PreferenceFiles?,
    val groupOffset: Int?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ComposeStackTraceFrame) {
            return false
        }
        if (groupKey != other.groupKey) {
            return false
        }
        // Two frames with equal keys match only when both offsets are null or both are equal.
        return groupOffset == other.groupOffset
    }

    override fun hashCode(): Int {
        val result = (groupKey.hashCode() * 31 + 0) * 31
        return result + (groupOffset?.hashCode() ?: 0)
    }

    override fun toString(): String =
        "ComposeStackTraceFrame(groupKey=$groupKey, sourceInfo=null, groupOffset=$groupOffset)"
}
