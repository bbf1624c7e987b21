/*
 * Serializes MemorySummary as two required elements: an integer total and a categories map from
 * strings to integers. Both serialize and deserialize build the same MapSerializer as
 * childSerializers slot 1, so the descriptor, child list and read and write paths must change
 * together. deserialize sets a bit per element read. It rejects input that lacks either element
 * before the object is built.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class, kotlinx.serialization.ExperimentalSerializationApi::class)

package app.model2

import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.internal.throwMissingFieldException

public object MemorySummarySerializer : kotlinx.serialization.internal.GeneratedSerializer<MemorySummary> {
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor
    init {
      // Two elements, both marked not optional, so the mask below requires both.
      val generatedDescriptor = kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("ai.impo.client.MemorySummary", this, 2)
      generatedDescriptor.addElement("total", false)
      generatedDescriptor.addElement("categories", false)
      this.descriptor = generatedDescriptor
    }
    /**
     * Slot 1 must stay the serializer for element 1, categories, a map of names to counts.
     */
    override fun childSerializers(): kotlin.Array<kotlinx.serialization.KSerializer<*>> {
      return arrayOf(
          Int.serializer(),
          kotlinx.serialization.builtins.MapSerializer(String.serializer(), Int.serializer()) as kotlinx.serialization.KSerializer<*>,
      )
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): MemorySummary {
      val composite: kotlinx.serialization.encoding.CompositeDecoder = decoder.beginStructure(descriptor)
      // categories starts as null, so the mask, not a default, decides whether it arrived.
      var categories: kotlin.collections.Map<kotlin.String, kotlin.Int>? = null
      // one bit per element that was read
      var seen: kotlin.Int = 0
      var total: kotlin.Int = 0
      while(true) {
        val index = composite.decodeElementIndex(descriptor)
        if (index == -1)
          break
        when (index) {
          0 -> run {
              total = composite.decodeIntElement(descriptor, 0)
              seen = seen or 1
          }
          1 -> run {
              // The current categories value is passed as the previous value, so if the element
              // appears twice the decoder is handed the earlier map.
              categories = composite.decodeSerializableElement(descriptor, 1, kotlinx.serialization.builtins.MapSerializer(String.serializer(), Int.serializer()) as kotlinx.serialization.KSerializer<kotlin.collections.Map<kotlin.String, kotlin.Int>>, categories)
              seen = seen or 2
          }
          else -> throw kotlinx.serialization.UnknownFieldException(index)
        }
      }
      composite.endStructure(descriptor)
      // 3 covers total (1) and categories (2); a payload with only total gives seen = 1 and
      // throws.
      if ((seen and 3) != 3)
        throwMissingFieldException(seen, 3, descriptor)
      // categories!! holds because bit 2 was checked; total may legitimately be 0.
      return MemorySummary(total = total, categories = categories!!)
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: MemorySummary) {
      val composite = encoder.beginStructure(descriptor)
      composite.encodeIntElement(descriptor, 0, value.total)
      // Both elements are always written, with no default skipping, which matches the read side
      // requiring both.
      composite.encodeSerializableElement(descriptor, 1, kotlinx.serialization.builtins.MapSerializer(String.serializer(), Int.serializer()) as kotlinx.serialization.KSerializer<kotlin.collections.Map<kotlin.String, kotlin.Int>>, value.categories)
      composite.endStructure(descriptor)
    }
}
