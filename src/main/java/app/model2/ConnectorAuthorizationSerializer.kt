/*
 * Converts ConnectorAuthorization to and from a structure of two string elements, redirectURL at
 * index 0 and expiresAt at index 1. The descriptor takes its element descriptors from
 * childSerializers. Deserialize accepts the elements in any order and records each one in a bit
 * mask. Serialize always writes both elements in index order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException
import kotlinx.serialization.internal.throwMissingFieldException

public object ConnectorAuthorizationSerializer : GeneratedSerializer<ConnectorAuthorization> {
  /**
   * The element order here fixes the indices that deserialize and serialize use, so it must follow
   * the array from childSerializers.
   */
  public override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.ConnectorAuthorization") {
      val c = childSerializers()
      element("redirectURL", c[0].descriptor)
      element("expiresAt", c[1].descriptor)
  }

  public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer())

  public override fun deserialize(decoder: Decoder): ConnectorAuthorization {
    val descriptor = this.descriptor
    val input: CompositeDecoder = decoder.beginStructure(descriptor)
    // bit mask of the elements read; the constructor checks it for missing fields
    var seen = 0
    var redirectUrl = null as String?
    var reading = 1
    var expiresAt = null as String?
    while (reading != 0) {
      // Returns the next element index the format has found, or DECODE_DONE at the end of the
      // structure; any index other than 0 or 1 throws.
      val index = input.decodeElementIndex(descriptor)
      when (index) {
        CompositeDecoder.DECODE_DONE -> reading = 0
        0 -> {
          redirectUrl = input.decodeStringElement(descriptor, 0)
          seen = seen or 0x00000001
        }
        1 -> {
          expiresAt = input.decodeStringElement(descriptor, 1)
          seen = seen or 0x00000002
        }
        else -> throw SerializationException("An unknown field for index $index")
      }
    }
    input.endStructure(descriptor)
    // Both keys are required: with only redirectURL present, seen is 1, and 1 and 3 is 1, not 3,
    // so the missing expiresAt is reported.
    if ((seen and 3) != 3) throwMissingFieldException(seen, 3, descriptor)
    return ConnectorAuthorization(redirectURL = redirectUrl!!, expiresAt = expiresAt!!)
  }

  public override fun serialize(encoder: Encoder, value: ConnectorAuthorization) {
    val descriptor = this.descriptor
    val output: CompositeEncoder = encoder.beginStructure(descriptor)
    output.encodeStringElement(descriptor, 0, value.redirectURL)
    output.encodeStringElement(descriptor, 1, value.expiresAt)
    output.endStructure(descriptor)
  }
}
