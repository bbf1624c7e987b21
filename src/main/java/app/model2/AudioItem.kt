/*
 * Serializable record of one audio clip, holding an id, start and end time strings, a mime type,
 * the audio payload as a string and optional location strings, with lazily built element
 * serializers in the companion.
 */
package app.model2

import kotlinx.serialization.Required
import kotlinx.serialization.Serializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

/**
 * One recorded audio clip.
 */
@Serializable
data class AudioItem
    /**
     * Because mimeType is marked Required, decoding input that lacks that key fails even though
     * the constructor supplies a default.
     */
    constructor(
        val segmentId: String,
        val startedAt: String,
        val endedAt: String,
        @Required
        val mimeType: String = "audio/mp4",
        val audio: String,
        val locations: List<String>? = null,
    ) {
    companion object {
        val serializers: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(String.serializer()) }
        )
    }
}
