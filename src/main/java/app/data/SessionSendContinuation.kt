/*
 * Builds suspend actions that record a start-to-end segment range for a session; the first takes
 * the id, the second uses the receiver's sessionId.
 */
package app.data

fun segmentRangeAction(sessionId: String, startMs: Long, endMs: Long): suspend (SessionStore) -> Unit = { store ->
    (store as SessionStoreImpl).recordSegment(sessionId, SegmentRange(startMs, endMs))
}

fun RecordingSession.sessionRangeAction(startMs: Long, endMs: Long): suspend (SessionStore) -> Unit = { store ->
    (store as SessionStoreImpl).recordSegment(sessionId, SegmentRange(startMs, endMs))
}
