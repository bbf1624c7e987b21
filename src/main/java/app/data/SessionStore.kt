package app.data

/**
 * Where a voice session's journal is kept, by session id.
 */
interface SessionStore {
    /** Appends one event to the session's journal, after every event appended before it. */
    suspend fun appendEntry(sessionId: String, event: SessionEvent)

    /** Removes everything kept for the session. */
    suspend fun clearSession(sessionId: String)
}
