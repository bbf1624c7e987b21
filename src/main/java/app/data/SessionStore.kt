package app.data

import androidx.compose.runtime.MutableIntState

/**
 * Where a voice session's journal is kept, by session id.
 */
interface SessionStore {
    /** Appends one event to the session's journal, after every event appended before it. */
    suspend fun appendEntry(sessionId: String, event: SessionEvent)

    /** Removes everything kept for the session. */
    suspend fun clearSession(sessionId: String)

    /**
     * Marks a stored dictation discarded (a "discarded" entry in its journal, so it is no longer
     * offered for restore), then bumps [attemptCount] so the list of stored dictations is read again.
     */
    suspend fun discardDictation(dictation: StoredDictation, attemptCount: MutableIntState) {
        appendEntry(dictation.id, DiscardedEvent(System.currentTimeMillis()))
        attemptCount.intValue += 1
    }
}
