/*
 * Runs two-way call audio. `start` opens a 16 kHz mono microphone recorder and a 24 kHz mono
 * streaming speaker track, takes transient audio focus, and switches the device into communication
 * mode routed to the speaker. It then spawns a capture thread and a playback thread, each running
 * a `CallAudioLoop` that is handed this session, so the queue, counters and volatile fields here
 * are shared across threads. `stop` clears `running` first, waits for both threads, then releases
 * the recorder, track and effects and restores routing, mode and focus.
 */
package app.ui2

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioDeviceInfo
import android.media.AudioFocusRequest
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioRecord
import android.media.AudioTrack
import android.media.MediaRecorder
import android.media.audiofx.AcousticEchoCanceler
import android.media.audiofx.NoiseSuppressor
import android.os.Build
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicInteger

class AudioCallSession(context: Context, val listener: AudioListener) {
    /**
     * Taken from the application context rather than the context passed in.
     */
    val audioManager = context.applicationContext.getSystemService(AudioManager::class.java)
    /**
     * The same voice-communication attributes go to both the focus request and the playback track.
     */
    val audioAttributes = AudioAttributes.Builder()
        .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
        .build()
    /**
     * Unbounded, and cleared by `stop`, so a later `start` begins with an empty queue.
     */
    val queue = LinkedBlockingQueue<ByteArray>()
    val capturedCount = AtomicInteger(0)
    val playedCount = AtomicInteger(0)
    var recorder: AudioRecord? = null
    var track: AudioTrack? = null
    var echoCanceler: AcousticEchoCanceler? = null
    var noiseSuppressor: NoiseSuppressor? = null
    var focusRequest: AudioFocusRequest? = null
    var captureThread: Thread? = null
    var playbackThread: Thread? = null
    /**
     * Saved by `start` before switching modes and restored by `stop`; it stays normal if `stop`
     * runs without a prior `start`.
     */
    var previousAudioMode = AudioManager.MODE_NORMAL
    /**
     * Volatile so that the loop threads see the write `stop` makes from another thread.
     */
    @Volatile var running = false
    @Volatile var playbackActive = false
    @JvmField
    @Volatile var level = 0f
    @JvmField
    @Volatile var gainLevel = 0f
    var loading: Boolean? = null

    // True while audio is still queued or the track has not yet played every written frame
    val hasPendingPlayback: Boolean
        get() = queue.isNotEmpty() || track?.let {
            // For example, a head position of 4800 with `playedCount` 9600 counts as pending; any
            // exception while reading the head position counts as nothing pending.
            runCatching { it.playbackHeadPosition < playedCount.get() }.getOrDefault(false)
        } ?: false

    @Suppress("DEPRECATION")
    fun start() {
        // A non-positive minimum throws before any recorder is built. The buffer is the larger of
        // twice the minimum and 10240 bytes; a minimum of 1280 gives 2560, so 10240 bytes (320 ms
        // of 16 kHz 16-bit mono) is used.
        val record = (AudioRecord.getMinBufferSize(
            16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
            .takeIf { it > 0 } ?: throw IllegalStateException("Microphone initialization failed")).let { minimum ->
            AudioRecord.Builder()
                .setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION)
                .setAudioFormat(AudioFormat.Builder()
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .setSampleRate(16000)
                    .setChannelMask(AudioFormat.CHANNEL_IN_MONO)
                    .build())
                .setBufferSizeInBytes(maxOf(minimum * 2, 10240))
                .build()
        }
        // The recorder is released before throwing, so a failed build does not keep its native
        // resources.
        if (record.state != AudioRecord.STATE_INITIALIZED) {
            record.release()
            throw IllegalStateException("Microphone initialization failed")
        }
        recorder = record
        // Both effects are optional and tied to the recorder's session id; if either is
        // unavailable or its creation fails, its field stays null.
        if (AcousticEchoCanceler.isAvailable()) {
            echoCanceler = runCatching {
                AcousticEchoCanceler.create(record.audioSessionId)?.apply { enabled = true }
            }.getOrNull()
        }
        if (NoiseSuppressor.isAvailable()) {
            noiseSuppressor = runCatching {
                NoiseSuppressor.create(record.audioSessionId)?.apply { enabled = true }
            }.getOrNull()
        }
        // The focus-change listener does nothing, so later focus losses do not affect the call.
        val request = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
            .setAudioAttributes(audioAttributes)
            .setOnAudioFocusChangeListener { }
            .build()
        audioManager.requestAudioFocus(request)
        focusRequest = request
        // Saved before the switch so that `stop` can put the previous mode back.
        previousAudioMode = audioManager.mode
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        // On Android 12 and later, the built-in speaker is chosen as the communication device. If
        // there is none, or the call returns false or throws, the older speakerphone flag is used
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val speaker = audioManager.availableCommunicationDevices
                .firstOrNull { it.type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER }
            if (speaker == null || runCatching { audioManager.setCommunicationDevice(speaker) }.getOrDefault(false).not()) {
                audioManager.isSpeakerphoneOn = true
            }
        } else {
            audioManager.isSpeakerphoneOn = true
        }

        // The buffer is the larger of twice the minimum and 24000 bytes, which is half a second at
        // 24 kHz 16-bit mono.
        val playbackTrack = AudioTrack.Builder()
            .setAudioAttributes(audioAttributes)
            .setAudioFormat(AudioFormat.Builder()
                .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                .setSampleRate(24000)
                .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                .build())
            .setBufferSizeInBytes(maxOf(AudioTrack.getMinBufferSize(
                24000, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT) * 2, 24000))
            .setTransferMode(AudioTrack.MODE_STREAM)
            .build()
        // Released before throwing, just as with the recorder; by this point, focus and mode have
        // already been changed.
        if (playbackTrack.state != AudioTrack.STATE_INITIALIZED) {
            playbackTrack.release()
            throw IllegalStateException("Speaker initialization failed")
        }
        track = playbackTrack
        // The track is already playing and `running` is already true before recording begins and
        // either thread starts.
        playbackTrack.play()
        running = true
        record.startRecording()
        // If recording did not start, this throws `IllegalStateException` while the recorder,
        // track, focus and mode are all still held; `stop` is what releases them.
        check(record.recordingState == AudioRecord.RECORDSTATE_RECORDING) { "Microphone is unavailable" }
        // Both loops run at maximum thread priority under fixed names.
        captureThread = Thread(CallAudioLoop(24, this, record), "gadget-live-capture").apply {
            priority = Thread.MAX_PRIORITY
            start()
        }
        playbackThread = Thread(CallAudioLoop(25, this, playbackTrack), "gadget-live-playback").apply {
            priority = Thread.MAX_PRIORITY
            start()
        }
    }

    @Suppress("DEPRECATION")
    fun stop() {
        // `running` is cleared first so the loops can finish, and each join waits at most 500 ms.
        // `runCatching` swallows an interrupted join, so cleanup continues either way.
        running = false
        queue.clear()
        captureThread?.runCatching { join(500) }
        captureThread = null
        playbackThread?.runCatching { join(500) }
        playbackThread = null
        // Exceptions from stopping are ignored, so `release` always runs afterward.
        recorder?.runCatching { stop() }
        recorder?.release()
        recorder = null
        // Pausing and flushing drops any unplayed audio before the track is released.
        track?.runCatching {
            pause()
            flush()
        }
        track?.release()
        track = null
        echoCanceler?.release()
        echoCanceler = null
        noiseSuppressor?.release()
        noiseSuppressor = null
        // Undoes the routing with the same version split that `start` used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            runCatching { audioManager.clearCommunicationDevice() }
        } else {
            audioManager.isSpeakerphoneOn = false
        }
        // Mode and focus are restored, and `level` is reset so that readers see 0 after the call.
        audioManager.mode = previousAudioMode
        focusRequest?.let(audioManager::abandonAudioFocusRequest)
        focusRequest = null
        level = 0f
    }

    /** True while the other side's audio is still playing (VisibilityPoller, ProgressValueAction: the speaking state). */
    fun isDrained(): Boolean = hasPendingPlayback
}
