/*
 * A link to a session at an optional instant. A null instant contributes 0 to the hash.
 */
package app.model2

import java.time.Instant

class RewindLink(val sessionId: String, val at: Instant?) {
    override fun equals(other: Any?): Boolean = other is RewindLink && sessionId == other.sessionId && at == other.at
    override fun hashCode(): Int = 31 * sessionId.hashCode() + (at?.hashCode() ?: 0)
    override fun toString(): String = "RewindLink(sessionId=$sessionId, at=$at)"

    companion object {
        /**
         * Accepts 1 to 128 letters, digits, underscores or hyphens.
         */
        val ID_PATTERN = Regex("[A-Za-z0-9_-]{1,128}")
    }
}
