package app.voice

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import java.io.ByteArrayOutputStream

/**
 * Records the microphone for dictation: 16 kHz mono 16-bit PCM, read on its own thread from
 * [start] until [stop], which hands the audio to [onResult]. A recorder that could not start, or
 * whose read failed, reports to [onError]. Once [released], it neither starts nor reports.
 */
class VoiceRecorder(
    val context: Context,
    var onResult: ((ByteArray) -> Unit)?,
    var onError: ((Exception) -> Unit)?,
) {
    @Volatile
    var released = false

    @Volatile
    private var record: AudioRecord? = null
    private var reader: Thread? = null
    private var audio = ByteArrayOutputStream()

    val isRecording: Boolean
        get() = record != null

    @SuppressLint("MissingPermission")
    @Synchronized
    fun start() {
        if (released || record != null) return
        val minSize = AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        val started = try {
            AudioRecord(
                MediaRecorder.AudioSource.VOICE_RECOGNITION, 16000, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, maxOf(minSize, 3200),
            ).also {
                if (it.state != AudioRecord.STATE_INITIALIZED) {
                    it.release()
                    throw IllegalStateException("The microphone is in use.")
                }
                it.startRecording()
            }
        } catch (e: Exception) {
            onError?.invoke(e)
            return
        }
        record = started
        audio = ByteArrayOutputStream()
        val sink = audio
        reader = Thread({
            val buffer = ByteArray(3200)
            // Stopping clears record; the read under way then returns and the loop ends.
            while (record === started) {
                val count = started.read(buffer, 0, buffer.size)
                if (count <= 0) {
                    if (count < 0) readFailed(started, count)
                    break
                }
                synchronized(sink) { sink.write(buffer, 0, count) }
            }
        }, "voice-recorder").also { it.start() }
    }

    /** Ends a recording whose read failed and reports it, unless it was already stopped. */
    @Synchronized
    private fun readFailed(failed: AudioRecord, code: Int) {
        if (record !== failed) return
        record = null
        reader = null
        runCatching { failed.stop() }
        failed.release()
        if (!released) onError?.invoke(IllegalStateException("The microphone read failed: $code"))
    }

    /** Stops a recording and hands over its audio; without a recording it does nothing. */
    @Synchronized
    fun stop() {
        val current = record ?: return
        record = null
        runCatching { current.stop() }
        reader?.join(500)
        reader = null
        current.release()
        val recorded = synchronized(audio) { audio.toByteArray() }
        if (!released) onResult?.invoke(recorded)
    }
}
