/*
 * Serializable batch of audio items tagged with batch, stream and session ids and a sequence
 * number.
 */
package app.model2

import kotlinx.serialization.Serializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

@Serializable
data class SealedBatch(
  val batchId: String,
  val streamId: String,
  val sequence: Int,
  val sessionId: String,
  val items: List<AudioItem>,
) {
    companion object {
        /**
         * One lazy serializer per constructor property, in declaration order; slot 4 is the
         * AudioItem list. With PUBLICATION mode, concurrent first reads may build a serializer
         * more than once, but all callers get one stored value.
         */
        val serializers: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Int.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(AudioItemSerializer) }
        )
    }
}
