package ai.impo.nativebridge

import app.rewind.AudioChunkEvent
import app.rewind.AudioEvent
import app.rewind.BeginEvent
import app.rewind.SampleEnd
import java.io.File
import java.io.FileOutputStream

/**
 * Writes the speech segments of one Rewind session as 16-bit little-endian mono PCM files in
 * [directory]: segment n goes to "n.pcm", from its begin event to its end mark, and a "n.start"
 * file holds the sample position it starts at. Audio outside a segment is not kept.
 */
class EchoSegmentWriter(val directory: File, firstIndex: Int) {
    /** Index of the segment being written, or of the next one when none is open. */
    var segmentIndex: Int = firstIndex
        private set

    /** Segments finished so far by this writer. */
    var finishedSegments: Int = 0
        private set

    private var output: FileOutputStream? = null

    val isWriting: Boolean get() = output != null

    fun write(event: AudioEvent) {
        when (event) {
            is BeginEvent -> {
                // A begin while a segment is open closes that one first, so no segment is lost.
                if (output != null) finishSegment()
                directory.mkdirs()
                File(directory, "$segmentIndex.start").writeText(event.sample.toString())
                output = FileOutputStream(File(directory, "$segmentIndex.pcm"))
                append(event.audio)
            }
            is AudioChunkEvent -> append(event.audio)
            is SampleEnd -> if (output != null) finishSegment()
        }
    }

    /** Closes an open segment, as an end mark would. */
    fun close() {
        if (output != null) finishSegment()
    }

    private fun append(audio: ShortArray) {
        val stream = output ?: return
        val bytes = ByteArray(audio.size * 2)
        for (i in audio.indices) {
            val sample = audio[i].toInt()
            bytes[2 * i] = sample.toByte()
            bytes[2 * i + 1] = (sample shr 8).toByte()
        }
        stream.write(bytes)
    }

    private fun finishSegment() {
        output?.close()
        output = null
        segmentIndex++
        finishedSegments++
    }
}
