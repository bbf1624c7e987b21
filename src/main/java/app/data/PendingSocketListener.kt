package app.data

/**
 * Listens on a warm socket that a recognition session holds for the next dictation (kind 13): if
 * the server closes it meanwhile it is dropped and a new one is fetched.
 */
class PendingSocketListener(
    private val kind: Int,
    private val session: RecognitionSession,
    private val pair: SessionPair
) : RecordingListener {
    override fun onStart() = Unit

    override fun onError(message: String) = Unit

    override fun onStop() {
        synchronized(session.stateLock) {
            if (session.pendingResult !== pair) return
            session.pendingResult = null
            RecognitionSession.releasePending(pair)
            session.maybeFetch()
        }
    }
}
