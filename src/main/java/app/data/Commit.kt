/*
 * Holds one committed transcript segment: its text and its start and end times. Two instances are
 * equal only when seg, text, startMs and endMs all match, and hashCode mixes the same four fields.
 */
package app.data

class Commit(val startMs: Long, val seg: Int, val text: String, val endMs: Long) : TranscriptEvent {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Commit) {
            return false
        }
        return seg == other.seg && text == other.text && startMs == other.startMs && endMs == other.endMs
    }

    override fun hashCode(): Int {
        var result = seg.hashCode()
        result = result * 31 + text.hashCode()
        result = result * 31 + startMs.hashCode()
        return result * 31 + endMs.hashCode()
    }

    override fun toString(): String {
        return "Commit(seg=$seg, text=$text, startMs=$startMs, endMs=$endMs)"
    }
}
