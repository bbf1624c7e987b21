/*
 * Serializable read state: session, last read sequence, optional badge count defaulting to null.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class SessionReadAnswer(val sessionId: String, val lastReadSeq: Int, val appBadge: Int? = null)
