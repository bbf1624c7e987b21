/*
 * Reads and writes PersonalLook as a string agentName at index 0 and an int avatar at index 1. The
 * descriptor takes its element descriptors from childSerializers, so both must keep the same
 * order. Decoding records each element seen as a bit and requires both before building the object,
 * while encoding always writes both.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException
import kotlinx.serialization.internal.throwMissingFieldException

internal object PersonalLookSerializer : GeneratedSerializer<PersonalLook> {
  override val descriptor: SerialDescriptor =
      buildClassSerialDescriptor("ai.impo.client.PersonalLook") {
          // Calling childSerializers here runs during the descriptor's own initialization; it only
          // builds serializers for String and Int and does not read descriptor.
          val c = childSerializers()
          element("agentName", c[0].descriptor)
          element("avatar", c[1].descriptor)
      }

  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
      String.serializer(),
      Int.serializer(),
  )

  override fun deserialize(decoder: Decoder): PersonalLook {
    val descriptor = descriptor
    var seenMask0 = 0
    var local0: String? = null
    var local1 = 0
    decoder.decodeStructure(descriptor) {
      var isDone = false
      while (!isDone) {
        when (val index = decodeElementIndex(descriptor)) {
          DECODE_DONE -> isDone = true
          0 -> {
            local0 = decodeStringElement(descriptor, 0)
            seenMask0 = seenMask0 or 0x1
          }
          1 -> {
            local1 = decodeIntElement(descriptor, 1)
            seenMask0 = seenMask0 or 0x2
          }
          else -> throw SerializationException("An unknown field for index $index")
        }
      }
    }
    // Mask 3 means both bits are set. Example: input with only avatar gives mask 2, and 2 and 3 is
    // 2, not 3, so throwMissingFieldException reports agentName as missing.
    if ((seenMask0 and 3) != 3) throwMissingFieldException(seenMask0, 3, descriptor)
    return PersonalLook(agentName = if ((seenMask0 and 1) != 0) local0!! else "impo", avatar = local1!!)
  }

  override fun serialize(encoder: Encoder, `value`: PersonalLook) {
    val descriptor = descriptor
    val output = encoder.beginStructure(descriptor)
    output.encodeStringElement(descriptor, 0, value.agentName)
    output.encodeIntElement(descriptor, 1, value.avatar)
    output.endStructure(descriptor)
  }
}
