package app.model2

import kotlinx.serialization.Serializable

/**
 * nextCursor defaults to null, so input may leave it out.
 */
@Serializable
public data class EchoSessionPage(public val sessions: List<EchoSession>, public val nextCursor: String? = null)
