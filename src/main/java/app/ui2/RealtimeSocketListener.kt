/*
 * Receives realtime WebSocket events for a ViewerSession. Audio events are base64-decoded,
 * measured for peak level and queued on the session connection. An "interrupted" event first
 * clears that queue and resets the track. Every non-audio event then goes to session.handleEvent
 * on the session scope. Close and failure callbacks finish the connection with a state string, but
 * only for the session's current, unclosed socket.
 */
package app.ui2

import android.media.AudioTrack
import android.util.Base64
import app.model2.JsonHolder2 as AppJson
import kotlin.math.abs
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject

class RealtimeSocketListener(val session: ViewerSession) : okhttp3.WebSocketListener() {
    /**
     * Answers the peer's close with a normal 1000 close.
     */
    override fun onClosing(webSocket: okhttp3.WebSocket, code: Int, reason: String) {
        webSocket.close(1000, null)
    }

    override fun onMessage(webSocket: okhttp3.WebSocket, text: String) {
        // Text that is not a JSON object is dropped without any event.
        val event = runCatching { AppJson.json.parseToJsonElement(text).jsonObject }.getOrNull() ?: return
        val type = (event["type"] as? JsonPrimitive)?.contentOrNull
        if (type != "audio") {
            if (type == "interrupted") {
                // Drop queued audio and restart the track from an empty buffer
                val connection = session.connection
                if (connection != null) {
                    connection.queue.clear()
                    connection.capturedCount.set(0)
                    val track: AudioTrack? = connection.track
                    if (track != null) {
                        runCatching {
                            track.pause()
                            track.flush()
                            connection.playedCount.set(0)
                            // Playback resumes only while the connection is running, and
                            // runCatching swallows any exception from the track.
                            if (connection.running) track.play()
                        }
                    }
                }
            }
            // Interrupted events also reach handleEvent after the reset.
            session.scope.launch { session.handleEvent(event) }
            return
        }
        val bytes = (event["data"] as? JsonPrimitive)?.contentOrNull?.let { runCatching { Base64.decode(it, Base64.DEFAULT) }.getOrNull() } ?: return
        val connection = session.connection ?: return
        // Fewer than two bytes cannot hold a full sample.
        if (!connection.running || bytes.size < 2) return
        // Peak amplitude of the 16-bit little-endian samples
        var level = 0
        for (index in 0 until bytes.size - 1 step 2) {
            // The low byte is unsigned and the high byte is signed, giving -32768..32767. For
            // example, bytes 0x00,0x80 give -32768, whose absolute value 32768 sets gainLevel to
            // 1.0. An odd trailing byte is skipped.
            val sample = abs(bytes[index].toInt() and 0xff or (bytes[index + 1].toInt() shl 8))
            level = maxOf(level, sample)
        }
        connection.gainLevel = level / 32768f
        connection.capturedCount.addAndGet(bytes.size)
        connection.queue.add(bytes)
    }

    override fun onClosed(webSocket: okhttp3.WebSocket, code: Int, reason: String) {
        // 1011 maps to live_lost, and any code other than 1000 or 1011 maps to connection_lost.
        val state = when (code) {
            1000 -> "ended"
            1011 -> "live_lost"
            else -> "connection_lost"
        }
        // The identity check ignores callbacks from a replaced socket.
        if (session.webSocket === webSocket && !session.closed) {
            session.scope.launch { session.completeConnection(state) }
        }
    }

    override fun onFailure(webSocket: okhttp3.WebSocket, t: Throwable, response: okhttp3.Response?) {
        if (session.webSocket === webSocket && !session.closed) {
            session.scope.launch { session.completeConnection("connection_lost") }
        }
    }
}
