package app.coroutines

import app.data.RecognitionSession
import app.data.SessionPair
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Handshake deadline of a socket that a recognition session is opening (kind 11): a socket still
 * not ready after 10 s is closed and the attempt counts as failed.
 */
class CoroutineTask(
    private val session: RecognitionSession,
    private val pairRef: Ref.ObjectRef<SessionPair>,
    private val unused: Any?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(10_000L)
        synchronized(session.stateLock) {
            val pair = pairRef.element
            if (pair == null || session.stagedResult !== pair) return
            RecognitionSession.releasePending(pair)
            session.onFailure()
        }
    }
}
