/*
 * Sends one segment message over a socket session, built from both session ids, the configured
 * languages and surface, the segment start, index and elapsed time.
 */
package app.data

import app.common.AppUtils

class SocketSendAction(
    val owner: RecordingSession,
    val sessionId: String,
    val startMs: Long,
    val segmentIndex: Int
) : Function1<SocketHandle, Unit> {
    override fun invoke(socket: SocketHandle) {
        // Any exception is discarded, so invoke always returns normally.
        runCatching {
            val config = owner.config
            // Elapsed time is clock() minus startClockMs, e.g. 5200 - 1200 gives 4000.
            val message = AppUtils.segmentMessage(
                owner.sessionId,
                sessionId,
                config.languages,
                config.surface,
                startMs,
                segmentIndex,
                (owner.clock() as Number).toLong() - owner.startClockMs
            )
            (socket as SocketSession).socket.send(message)
        }
    }
}
