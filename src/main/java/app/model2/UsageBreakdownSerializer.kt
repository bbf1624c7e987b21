/*
 * Converts a UsageBreakdown of two integer percentages to and from a kotlinx.serialization format.
 * The file-level suppression lets this code reach library members that are not normally visible to
 * it. Decoding reads both ints in any order, tracks them in a bit mask, and fails unless both were
 * present. Encoding always writes both.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.model2

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object UsageBreakdownSerializer : GeneratedSerializer<UsageBreakdown> {
  override val descriptor: SerialDescriptor =
    buildClassSerialDescriptor("ai.impo.client.UsageBreakdown") {
      element("personalPercent", Int.serializer().descriptor)
      element("groupsPercent", Int.serializer().descriptor)
    }

  override fun childSerializers(): Array<KSerializer<*>> {
    return arrayOf(Int.serializer(), Int.serializer())
  }

  override fun deserialize(decoder: Decoder): UsageBreakdown {
    var seen = 0
    // Both start at 0, but that value never reaches the result alone, because the mask check
    // rejects input that lacks either element.
    var personalPercent = 0
    var groupsPercent = 0
    val descriptor: SerialDescriptor = this.descriptor
    val compositeDecoder = decoder.beginStructure(descriptor)
    var loop = true
    while (loop) {
      val decodeElementIndex = compositeDecoder.decodeElementIndex(descriptor)
      when (decodeElementIndex) {
        -1 -> loop = false
        0 -> {
          personalPercent = compositeDecoder.decodeIntElement(descriptor, 0)
          seen = seen or 0x1
        }
        1 -> {
          groupsPercent = compositeDecoder.decodeIntElement(descriptor, 1)
          seen = seen or 0x2
        }
        else -> throw UnknownFieldException(decodeElementIndex)
      }
    }
    compositeDecoder.endStructure(descriptor)
    // both fields are required
    if ((seen and 0x3) != 0x3) {
      throwMissingFieldException(seen, 0x3, descriptor)
    }
    // The seen mask is passed as the first constructor argument, together with both decoded
    // percentages. No range check is applied here, so negative values or values above 100 are not
    // rejected by this method.
    return UsageBreakdown(seen, personalPercent, groupsPercent)
  }

  override fun serialize(encoder: Encoder, value: UsageBreakdown) {
    val serialDesc: SerialDescriptor = this.descriptor
    val compositeEncoder = encoder.beginStructure(serialDesc)
    compositeEncoder.encodeIntElement(serialDesc, 0, value.personalPercent)
    compositeEncoder.encodeIntElement(serialDesc, 1, value.groupsPercent)
    compositeEncoder.endStructure(serialDesc)
  }
}
