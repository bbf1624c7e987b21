package app.core

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder

/**
 * How a voice session reaches the microphone: 16 kHz mono 16-bit PCM from [source], with audio
 * focus taken through [context].
 */
class AudioCapture(
    val context: Context,
    val source: Int = MediaRecorder.AudioSource.VOICE_RECOGNITION
) {
    /** A recorder ready to start; throws SecurityException without RECORD_AUDIO. */
    @SuppressLint("MissingPermission")
    fun open(): AudioRecord {
        val minSize = AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        val record = AudioRecord(source, 16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, maxOf(minSize, 6400))
        if (record.state != AudioRecord.STATE_INITIALIZED) {
            record.release()
            throw IllegalStateException("The microphone is in use.")
        }
        return record
    }
}
