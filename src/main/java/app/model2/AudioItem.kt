package app.model2

import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

/**
 * One recorded audio clip.
 */
@Serializable
data class AudioItem
    constructor(
        val segmentId: String,
        val startedAt: String,
        val endedAt: String,
        @Required
        val mimeType: String = "audio/mp4",
        val audio: String,
        val locations: List<String>? = null,
    )
