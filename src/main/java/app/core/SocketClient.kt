/*
 * Builds a WebSocket request for the given URL, opens it on the shared OkHttp client and wraps the
 * socket in a SocketSession.
 */
package app.core

import app.data.RecordingListener
import app.data.SocketListener
import app.data.SocketSession
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.OkHttpClient
import okhttp3.Request

/** Opens transcription sockets; the listener hears open, each text message and the close. */
class SocketClient(private val client: OkHttpClient = SocketSession.models.value as OkHttpClient) {
    fun open(url: String, token: String?, listener: RecordingListener): SocketSession {
        val request = Request.Builder().url(url).apply {
            // Without a token, no Authorization header is sent.
            if (token != null) header("Authorization", "Bearer $token")
        }.build()
        // Each socket gets its own fresh AtomicBoolean(false).
        return SocketSession(client.newWebSocket(request, SocketListener(listener, AtomicBoolean(false))))
    }
}
