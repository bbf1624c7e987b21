package app.data

import am.g_2
import cm.k_2
import kl.j0_2
import kl.p0_2
import java.util.concurrent.atomic.AtomicBoolean

class SocketListener(
    val session: RecordingListener,
    val closed: AtomicBoolean
) : fk.b_2() {
    override fun k0(socket: p0_2, response: j0_2) {
        session.onStart()
    }

    override fun j0(socket: p0_2, message: String) {
        session.onError(message)
    }

    override fun i0(socket: p0_2, message: k_2) = Unit

    /**
     * The peer's close is answered with normal closure code 1000.
     */
    override fun g0(socket: p0_2, reason: String) {
        (socket as g_2).b(1000, null)
        // compareAndSet makes stop run once across the closing, closed and failure callbacks.
        if (closed.compareAndSet(false, true)) {
            session.stop()
        }
    }

    override fun f0(webSocket: g_2, code: Int, reason: String) {
        if (closed.compareAndSet(false, true)) {
            session.stop()
        }
    }

    override fun h0(webSocket: g_2, e: Exception) {
        if (closed.compareAndSet(false, true)) {
            session.stop()
        }
    }
}
