/*
 * Serializable playlist of audio segments for a session with an expiry string. Segments default to
 * an empty list, and the companion lazily builds the element serializers, the third wrapping
 * AudioItemSerializer in a list.
 */
package app.model2

import kotlinx.serialization.Serializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

@Serializable
data class RewindAudioPlaylist(
    val sessionId: String,
    val expiresAt: String,
    val segments: List<AudioItem> = emptyList(),
) {
    companion object {
        val serializers: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(AudioItemSerializer) }
        )
    }
}
