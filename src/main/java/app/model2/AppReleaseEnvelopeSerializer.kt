/*
 * Converts Envelope values to and from a four-element structure: an integer schemaVersion, string
 * platform and channel, and a nullable nested AppRelease in latest. The descriptor,
 * childSerializers, deserialize and serialize all use the same element indices, so reordering any
 * one of them breaks the others. Decoding records each key it sees in a bitmask and requires all
 * four keys, including latest, which may be null but must be present.
 */
package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object AppReleaseEnvelopeSerializer : GeneratedSerializer<Envelope> {
  /**
   * Element indices follow the order of the element calls, so they must match the childSerializers
   * array and the index branches in deserialize.
   */
  override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.AppRelease.Companion.Envelope") {
      val c = childSerializers()
      element("schemaVersion", c[0].descriptor)
      element("platform", c[1].descriptor)
      element("channel", c[2].descriptor)
      element("latest", c[3].descriptor)
  }


  override fun childSerializers(): Array<KSerializer<*>> {
    val stringSerializer = String.serializer()
    return arrayOf(
      Int.serializer(),
      stringSerializer,
      stringSerializer,
      AppReleaseSerializer.nullable,
    )
  }

  override fun deserialize(decoder: Decoder): Envelope {
    var schemaVersion = 0
    var platform: String? = null
    var channel: String? = null
    var latest: AppRelease? = null
    var seen0 = 0
    var reading = true
    val composite = decoder.beginStructure(descriptor)
    while (reading) {
      when (val index = composite.decodeElementIndex(descriptor)) {
        -1 -> reading = false
        0 -> {
          schemaVersion = composite.decodeIntElement(descriptor, 0)
          seen0 = 1 or seen0
        }
        1 -> {
          platform = composite.decodeStringElement(descriptor, index = 1)
          seen0 = 2 or seen0
        }
        2 -> {
          channel = composite.decodeStringElement(descriptor, index = 2)
          seen0 = 4 or seen0
        }
        3 -> {
          // A JSON null here decodes to null but still sets bit 8, so a null latest counts as
          // present.
          latest = composite.decodeNullableSerializableElement(descriptor, 3, AppReleaseSerializer, latest)
          seen0 = 8 or seen0
        }
        else -> throw SerializationException("An unknown field for index $index")
      }
    }
    composite.endStructure(descriptor)
    // 15 covers all four bits. For example, input without channel gives seen0 1 or 2 or 8 = 11,
    // and 11 and 15 is 11, so it throws.
    if ((seen0 and 15) != 15) throwMissingFieldException(seen0, 15, descriptor)
    return Envelope(schemaVersion = schemaVersion!!, platform = platform!!, channel = channel!!, latest = latest)
  }

  override fun serialize(encoder: Encoder, value: Envelope) {
    val composite = encoder.beginStructure(descriptor)
    composite.encodeIntElement(descriptor, 0, value.schemaVersion)
    composite.encodeStringElement(descriptor, 1, value.platform)
    composite.encodeStringElement(descriptor, 2, value.channel)
    // Every element is written, including a null latest, which matches the rule that deserialize
    // requires all four keys.
    composite.encodeNullableSerializableElement(descriptor, 3, AppReleaseSerializer, value.latest)
    composite.endStructure(descriptor)
  }
}
