/*
 * Transcript event holding interim text for one numbered segment.
 */
package app.data

data class InterimUpdate(val segment: Int, val text: String) : TranscriptEvent {
    override fun toString(): String = "Interim(seg=$segment, text=$text)"
}
