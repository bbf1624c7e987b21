/*
 * Wraps an OkHttp WebSocket; close asks for a graceful close with code 1000 and cancels when that
 * is refused.
 */
package app.data

import okhttp3.WebSocket
import app.flow.Initializers

class SocketSession(
    val socket: WebSocket
) : SocketHandle {
    fun close() {
        if (!socket.close(1000, null)) {
            socket.cancel()
        }
    }

    companion object {
        @JvmField
        val models = lazy(Initializers(15))
    }
}
