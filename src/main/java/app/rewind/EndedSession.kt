package app.rewind

import kotlinx.serialization.Serializable

/**
 * A Rewind session that has ended and is kept until its end is handed on: when it ended (epoch
 * milliseconds), its id, and the name of its [ai.impo.nativebridge.EchoStopReason].
 */
@Serializable
data class EndedSession(val endedAtMillis: Long, val sessionId: String, val reason: String)
