package transport

import app.data.RecordingListener
import app.data.SocketListener
import app.data.SocketSession
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Opens the transcription sockets that a recognition session keeps warm: one per call, to [url]
 * with the session id as query parameter "session"; the listener hears open, each text message and
 * the close. The token is sent by the listener once the socket is open.
 */
class SocketClient(
    private val url: String,
    private val client: OkHttpClient = SocketSession.models.value as OkHttpClient
) {
    fun open(sessionId: String, listener: RecordingListener): SocketSession {
        val target = url.replaceFirst("ws", "http").toHttpUrl().newBuilder()
            .addQueryParameter("session", sessionId)
            .build()
        val request = Request.Builder().url(target).build()
        return SocketSession(client.newWebSocket(request, SocketListener(listener, AtomicBoolean(false))))
    }
}
