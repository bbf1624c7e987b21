/*
 * Maps EchoSessionSpeakers to a required status string and two optional nullable elements, count
 * and fallbackReason, at fixed indices 0 to 2. The descriptor takes its element descriptors from
 * childSerializers by position, so reordering that array changes the descriptor. Deserialize fills
 * locals from whichever elements arrive, in any order, marks each in a bitmask and checks only
 * status before constructing. Serialize writes status unconditionally and writes the other two
 * only when they are non-null or when defaults are requested.
 */
@file:OptIn(InternalSerializationApi::class)

package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException

object EchoSessionSpeakersSerializer :
    GeneratedSerializer<EchoSessionSpeakers> {
  override val descriptor: SerialDescriptor =
      buildClassSerialDescriptor("ai.impo.client.EchoSessionSpeakers") {
          // Element descriptors come from the array by position: 0 is status, 1 is count and 2 is
          // fallbackReason.
          val c = childSerializers()
          element("status", c[0].descriptor)
          element("count", c[1].descriptor, isOptional = true)
          element("fallbackReason", c[2].descriptor, isOptional = true)
      }

  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
    String.serializer(),
    Int.serializer().nullable,
    String.serializer().nullable,
  )

  override fun deserialize(decoder: Decoder): EchoSessionSpeakers {
    val c = decoder.beginStructure(descriptor)
    // Bit 0x1 is status, 0x2 is count and 0x4 is fallbackReason, so input with status and count
    // yields 0x3.
    var i = 0
    var running = true
    var field0: String? = null
    var field1: Int? = null
    var field2: String? = null
    while (running) {
      when (val idx = c.decodeElementIndex(descriptor)) {
        CompositeDecoder.DECODE_DONE -> running = false
        0 -> { field0 = c.decodeStringElement(descriptor, 0); i = i or 0x1 }
        1 -> { field1 = c.decodeNullableSerializableElement(descriptor, 1, Int.serializer().nullable, field1); i = i or 0x2 }
        2 -> { field2 = c.decodeNullableSerializableElement(descriptor, 2, String.serializer().nullable, field2); i = i or 0x4 }
        else -> throw SerializationException("An unknown field for index $idx")
      }
    }
    val seen1 = i
    c.endStructure(descriptor)
    // "status" is required
    if ((seen1 and 0x1) != 0x1) throwMissingFieldException(seen1, 0x1, descriptor)
    return EchoSessionSpeakers(
        status = field0!!,
        count = field1,
        fallbackReason = field2,
    )
  }

  override fun serialize(encoder: Encoder, value: EchoSessionSpeakers) {
    val c = encoder.beginStructure(descriptor)
    c.encodeStringElement(descriptor, 0, value.status)
    // A null count or fallbackReason is omitted unless the encoder is configured to write
    // defaults.
    if (c.shouldEncodeElementDefault(descriptor, 1) || value.count != null) {
      c.encodeNullableSerializableElement(descriptor, 1, Int.serializer().nullable, value.count)
    }
    if (c.shouldEncodeElementDefault(descriptor, 2) || value.fallbackReason != null) {
      c.encodeNullableSerializableElement(descriptor, 2, String.serializer().nullable, value.fallbackReason)
    }
    c.endStructure(descriptor)
  }
}
