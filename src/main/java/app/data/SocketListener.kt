/*
 * Bridges OkHttp socket events to a RecordingListener: open calls onStart, text frames go to
 * onError and binary frames are ignored. Closing, closed and failure share the closed flag, so
 * onStop fires at most once per flag.
 */
package app.data

import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

class SocketListener(
    val session: RecordingListener,
    val closed: AtomicBoolean
) : WebSocketListener() {
    override fun onOpen(socket: WebSocket, response: Response) {
        session.onStart()
    }

    override fun onMessage(socket: WebSocket, message: String) {
        // Every text frame is treated as an error report.
        session.onError(message)
    }

    override fun onMessage(socket: WebSocket, message: ByteString) = Unit

    override fun onClosing(socket: WebSocket, code: Int, reason: String) {
        // Answers the peer with normal close code 1000 before stopping.
        socket.close(1000, null)
        if (closed.compareAndSet(false, true)) {
            session.onStop()
        }
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        if (closed.compareAndSet(false, true)) {
            session.onStop()
        }
    }

    override fun onFailure(webSocket: WebSocket, e: Throwable, response: Response?) {
        if (closed.compareAndSet(false, true)) {
            session.onStop()
        }
    }
}
