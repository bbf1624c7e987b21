package app.memory.search

import app.data.RecognitionSession
import app.data.RecordingListener
import app.data.SessionPair
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * Listener of a socket that a recognition session is opening (kind 14): once open it sends the
 * access token; the server's "ready" hands the socket to the session (first waiter, else kept
 * pending), and a close before that counts as a failed attempt, retried with backoff.
 */
class ExportWorker(
    private val session: RecognitionSession,
    @Volatile private var ready: Boolean,
    private val pairRef: Ref.ObjectRef<SessionPair>,
    private val token: String?,
    private val kind: Int
) : RecordingListener {
    override fun onStart() {
        val pair = pairRef.element ?: return
        pair.recorder.socket.send(JSONObject().put("type", "auth").put("token", token ?: JSONObject.NULL).toString())
    }

    override fun onError(message: String) {
        val type = runCatching { JSONObject(message).optString("type") }.getOrNull()
        if (type != "ready" || ready) return
        synchronized(session.stateLock) {
            val pair = pairRef.element ?: return
            if (session.stagedResult !== pair) return
            ready = true
            session.stagedResult = null
            session.retryJob?.cancel(null)
            session.retryAttempt = 0
            session.drainWaiters(pair)
        }
    }

    override fun onStop() {
        synchronized(session.stateLock) {
            val pair = pairRef.element
            if (pair == null || session.stagedResult !== pair) return
            RecognitionSession.releasePending(pair)
            session.onFailure()
        }
    }
}
