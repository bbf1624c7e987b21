package app.rewind

/**
 * Audio of an open speech segment, following its [BeginEvent] in stream order.
 */
data class AudioChunkEvent(val audio: ShortArray) : AudioEvent {
    /**
     * Prints the sample values instead of the array's identity.
     */
    override fun toString(): String = "Chunk(audio=${audio.contentToString()})"
}
