package app.rewind

import kotlinx.serialization.Serializable

/**
 * The account's pointer to the Rewind session it is recording, kept as JSON under
 * "active_session_<encoded id>" (see [EchoSessionManager.accountPreferences]). A pointer whose
 * session no running service records is stale: the process ended during the recording.
 */
@Serializable
data class ActiveSession(val sessionId: String)
