/*
 * Two watchdogs: after 3 s without an open session, or 10 s without a finished handshake,
 * schedule() runs.
 */
package app.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

fun RecordingSession.sessionOpenTimeout(socket: SocketSession): suspend CoroutineScope.() -> Unit = {
    delay(3000L)
    synchronized(lock) {
        // The identity check makes a timer left from a replaced socket do nothing.
        if (webSocket === socket && !sessionOpen) {
            schedule()
        }
    }
}

fun RecordingSession.handshakeTimeout(socket: SocketSession): suspend CoroutineScope.() -> Unit = {
    delay(10000L)
    synchronized(lock) {
        if (webSocket === socket && !handshakeDone) {
            schedule()
        }
    }
}
