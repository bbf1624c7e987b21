package app.ui2

import android.media.AudioRecord
import android.media.AudioTrack
import java.util.concurrent.TimeUnit
import kotlin.math.sqrt

/**
 * The two worker loops of a call's audio ([AudioCallSession.start] runs each on its own thread):
 * kind 24 reads the microphone (16 kHz PCM16, 100 ms a read), keeps its level and hands each frame
 * to the session's listener (which sends it to the realtime socket); kind 25 plays the agent's
 * queued audio on the track. Both end when the session stops running.
 */
class CallAudioLoop(val kind: Int, val session: AudioCallSession, val device: Any) : Runnable {
    override fun run() {
        if (kind == 24) capture(device as AudioRecord) else play(device as AudioTrack)
    }

    private fun capture(record: AudioRecord) {
        val buffer = ByteArray(3200)
        while (session.running) {
            val read = runCatching { record.read(buffer, 0, buffer.size) }.getOrDefault(-1)
            if (read < 0) break
            if (read == 0) continue
            val frame = buffer.copyOf(read)
            var sum = 0.0
            for (i in 0 until read - 1 step 2) {
                val sample = (frame[i].toInt() and 0xff) or (frame[i + 1].toInt() shl 8)
                sum += sample.toDouble() * sample
            }
            session.level = (sqrt(sum / maxOf(1, read / 2)) / Short.MAX_VALUE).toFloat()
            session.listener.invoke(frame)
        }
    }

    private fun play(track: AudioTrack) {
        while (session.running) {
            val bytes = runCatching { session.queue.poll(50, TimeUnit.MILLISECONDS) }.getOrNull() ?: continue
            session.playbackActive = true
            val written = runCatching { track.write(bytes, 0, bytes.size) }.getOrDefault(-1)
            if (written > 0) session.playedCount.addAndGet(written / 2)
            session.playbackActive = session.queue.isNotEmpty()
        }
        session.playbackActive = false
    }
}
