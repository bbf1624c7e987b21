/*
 * Converts an EchoSpeakerName, a pair of required strings id and name, to and from a
 * kotlinx.serialization format. deserialize reads the two elements in whatever order the input
 * gives them and records each in a bit mask. It fails unless both appeared. serialize always
 * writes both in index order 0 then 1, matching the descriptor.
 */
package app.model2

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.SerializationException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object EchoSpeakerNameSerializer : GeneratedSerializer<EchoSpeakerName> {
  override val descriptor: SerialDescriptor =
    buildClassSerialDescriptor("ai.impo.client.EchoSpeakerName") {
      element("id", String.serializer().descriptor)
      element("name", String.serializer().descriptor)
    }

  override fun childSerializers(): Array<KSerializer<*>> {
    return arrayOf(String.serializer(), String.serializer())
  }

  override fun deserialize(decoder: Decoder): EchoSpeakerName {
    val descriptor: SerialDescriptor = this.descriptor
    val compositeDecoder = decoder.beginStructure(descriptor)
    var continueDecoding = true
    // Bit 0x1 marks id and bit 0x2 marks name. A repeated key sets the same bit again, and the
    // later value wins.
    var seen = 0
    var id: String? = null
    var name: String? = null
    while (continueDecoding) {
      val decodeElementIndex = compositeDecoder.decodeElementIndex(descriptor)
      when (decodeElementIndex) {
        -1 -> continueDecoding = false
        0 -> {
          id = compositeDecoder.decodeStringElement(descriptor, 0)
          seen = seen or 0x1
        }
        1 -> {
          name = compositeDecoder.decodeStringElement(descriptor, 1)
          seen = seen or 0x2
        }
        else -> throw SerializationException("An unknown field for index $decodeElementIndex")
      }
    }
    compositeDecoder.endStructure(descriptor)
    // both fields are required
    if ((seen and 0x3) != 0x3) {
      // Example: only name present gives seen = 0x2. Since 0x2 and 0x3 is 0x2, this throws for id.
      // An empty string still counts as present.
      throwMissingFieldException(seen, 0x3, descriptor)
    }
    return EchoSpeakerName(id!!, name!!)
  }

  override fun serialize(encoder: Encoder, value: EchoSpeakerName) {
    val serialDesc: SerialDescriptor = this.descriptor
    val compositeEncoder = encoder.beginStructure(serialDesc)
    compositeEncoder.encodeStringElement(serialDesc, 0, value.id)
    compositeEncoder.encodeStringElement(serialDesc, 1, value.name)
    compositeEncoder.endStructure(serialDesc)
  }
}
