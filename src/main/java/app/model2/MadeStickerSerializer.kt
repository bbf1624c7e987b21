/*
 * Reads and writes MadeSticker through kotlinx.serialization with a six-element descriptor whose
 * indices link the descriptor, childSerializers, deserialize and serialize. id, emoji, title,
 * sha256 and bytes are required, and createdAt is optional. deserialize stores each element in a
 * local and sets one bit per element in a mask. It checks that mask before building the object.
 * createdAt defaults to an empty string and is omitted on write when empty, unless the format
 * encodes defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class, kotlinx.serialization.ExperimentalSerializationApi::class)

package app.model2

import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.internal.throwMissingFieldException

public object MadeStickerSerializer : kotlinx.serialization.internal.GeneratedSerializer<MadeSticker> {
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor
    init {
      // The count 6 must equal the number of addElement calls, and the boolean argument marks an
      // element optional; only createdAt is optional.
      val generatedDescriptor = kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("ai.impo.client.MadeSticker", this, 6)
      generatedDescriptor.addElement("id", false)
      generatedDescriptor.addElement("emoji", false)
      generatedDescriptor.addElement("title", false)
      generatedDescriptor.addElement("sha256", false)
      generatedDescriptor.addElement("bytes", false)
      generatedDescriptor.addElement("createdAt", true)
      this.descriptor = generatedDescriptor
    }
    override fun childSerializers(): kotlin.Array<kotlinx.serialization.KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        String.serializer(),
        String.serializer(),
        Int.serializer(),
        String.serializer(),
    )

    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): MadeSticker {
      // bytes starts at 0 only as a placeholder, because the mask check below requires that it was
      // actually read.
      var bytes: kotlin.Int = 0
      // one bit per element that was read
      var seen: kotlin.Int = 0
      var id: kotlin.String? = null
      var emoji: kotlin.String? = null
      var title: kotlin.String? = null
      var sha256: kotlin.String? = null
      var createdAt: kotlin.String? = null
      val composite: kotlinx.serialization.encoding.CompositeDecoder = decoder.beginStructure(descriptor)
      while(true) {
        val index = composite.decodeElementIndex(descriptor)
        if (index == -1)
          break
        when (index) {
          0 -> run {
              id = composite.decodeStringElement(descriptor, 0)
              seen = seen or 1
          }
          1 -> run {
              emoji = composite.decodeStringElement(descriptor, 1)
              seen = seen or 2
          }
          2 -> run {
              title = composite.decodeStringElement(descriptor, 2)
              seen = seen or 4
          }
          3 -> run {
              sha256 = composite.decodeStringElement(descriptor, 3)
              seen = seen or 8
          }
          4 -> run {
              bytes = composite.decodeIntElement(descriptor, 4)
              seen = seen or 0x10
          }
          5 -> run {
              createdAt = composite.decodeStringElement(descriptor, 5)
              seen = seen or 0x20
          }
          else -> throw kotlinx.serialization.UnknownFieldException(index)
        }
      }
      composite.endStructure(descriptor)
      // 0x1f covers bits 0–4, id through bytes; a payload without sha256 gives seen = 0x37, and
      // 0x37 and 0x1f = 0x17, so decoding throws.
      if ((seen and 0x1f) != 0x1f)
        throwMissingFieldException(seen, 0x1f, descriptor)
      // The !! casts are reached only after every required bit is set; createdAt falls back to an
      // empty string.
      return MadeSticker(id = id!!, emoji = emoji!!, title = title!!, sha256 = sha256!!, bytes = bytes, createdAt = createdAt ?: "")
    }

    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: MadeSticker) {
      val composite = encoder.beginStructure(descriptor)
      composite.encodeStringElement(descriptor, 0, value.id)
      composite.encodeStringElement(descriptor, 1, value.emoji)
      composite.encodeStringElement(descriptor, 2, value.title)
      composite.encodeStringElement(descriptor, 3, value.sha256)
      composite.encodeIntElement(descriptor, 4, value.bytes)
      // createdAt is written when non-empty or when the format asks for defaults; every other
      // element is always written.
      if (composite.shouldEncodeElementDefault(descriptor, 5) || value.createdAt != "")
        composite.encodeStringElement(descriptor, 5, value.createdAt)
      composite.endStructure(descriptor)
    }
}
