/*
 * Serializable push route; isActiveFor compares a registration id and an expiry timestamp with the
 * current time.
 */
package app.model2

import java.time.Instant
import kotlinx.serialization.Serializable

@Serializable
data class PushRoute(
    val eventId: String,
    val registrationId: String,
    val category: String,
    val targetId: String,
    val expiresAt: String,
    val ownerId: String? = null,
    val sessionId: String? = null,
) {
    /**
     * Returns false on an id mismatch, an expiry at or before now, or an expiresAt that
     * Instant.parse rejects, which runCatching turns into false.
     */
    fun isActiveFor(id: String): Boolean {
        val now = Instant.now()
        return id == registrationId &&
            runCatching { Instant.parse(expiresAt).isAfter(now) }.getOrDefault(false)
    }
}
