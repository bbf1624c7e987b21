package app.model2

import kotlinx.serialization.Serializable

/**
 * A missing segments element decodes as an empty list instead of failing.
 */
@Serializable
data class RewindAudioPlaylist(
    val sessionId: String,
    val expiresAt: String,
    val segments: List<AudioItem> = emptyList(),
)
