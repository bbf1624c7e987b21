package app.rewind

import kotlinx.serialization.Serializable

/**
 * The Rewind session an account is recording, as stored under its "active_session" preference:
 * the id of the session. Read by [app.tasks.TaggedHolder.getCurrentSession].
 */
@Serializable
data class ActiveSession(val sessionId: String)
