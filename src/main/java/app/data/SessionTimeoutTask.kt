/*
 * Timeout steps for a RecognitionSession, each finishing its state changes under
 * session.stateLock.
 */
package app.data

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

class SessionTimeoutTask(val timeoutMs: Long, private val session: RecognitionSession) {
    suspend fun awaitTimeout() {
        delay(timeoutMs)
        synchronized(session.stateLock) {
            session.timeoutJob = null
            session.maybeFetch()
        }
    }

    suspend fun onTimeout() {
        // The token is fetched outside the lock because suspending inside synchronized is not
        // allowed, and failures other than cancellation give a null token.
        val token = try { session.config?.invoke() } catch (c: CancellationException) { throw c } catch (t: Throwable) { null }
        synchronized(session.stateLock) {
            // Acts only when timeoutMs equals session.generation.
            if (timeoutMs != session.generation) return
            if (session.isActive()) {
                RecognitionSession.startSession(session, token)
            } else {
                session.drainWaiters(null)
            }
        }
    }
}
