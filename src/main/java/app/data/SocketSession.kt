package app.data

import am.g_2
import app.flow.Initializers

class SocketSession(
    val socket: g_2
) : SocketHandle {
    fun close() {
        // If a normal 1000 close is refused, the connection is cancelled instead.
        if (!socket.b(1000, null)) {
            socket.h!!.cancel()
        }
    }

    companion object {
        @JvmField
        val models = lazy(Initializers(15))
    }
}
