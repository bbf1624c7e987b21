/*
 * Pairs a sample position with audio; toString prints the buffer's contents.
 */
package app.rewind

data class BeginEvent(
    val sample: Long,
    val audio: ShortArray,
) : AudioEvent {
    override fun toString(): String = "Begin(sample=$sample, audio=${audio.contentToString()})"
}
