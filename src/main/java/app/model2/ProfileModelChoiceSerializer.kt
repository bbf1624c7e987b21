/*
 * Converts ProfileModelChoice to and from a structure with one optional, nullable string element,
 * id. Decoding accepts an empty object and yields a null id. Encoding drops a null id unless the
 * format asks for defaults, so a null choice round-trips through an empty object.
 */
package app.model2

import kotlinx.serialization.ExperimentalSerializationApi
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

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object ProfileModelChoiceSerializer : GeneratedSerializer<ProfileModelChoice> {
  override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.ProfileModelChoice") {
      val c = childSerializers()
      // Because isOptional is true, decoding succeeds when the id key is missing, so no
      // missing-field check follows the loop.
      element("id", c[0].descriptor, isOptional = true)
  }


  override fun childSerializers(): Array<KSerializer<*>> {
    return arrayOf(
      String.serializer().nullable,
    )
  }

  override fun deserialize(decoder: Decoder): ProfileModelChoice {
    var id: String? = null
    var reading = true
    var seen0 = 0
    val composite = decoder.beginStructure(descriptor)
    while (reading) {
      when (val index = composite.decodeElementIndex(descriptor)) {
        -1 -> reading = false
        0 -> {
          id = composite.decodeNullableSerializableElement(descriptor, 0, String.serializer(), id)
          seen0 = 1 or seen0
        }
        else -> throw SerializationException("An unknown field for index $index")
      }
    }
    composite.endStructure(descriptor)
    // Bit 1 is unset only when the key was absent, which gives null; a present JSON null also
    // gives null.
    return ProfileModelChoice(id = if ((seen0 and 1) != 0) id else null)
  }

  override fun serialize(encoder: Encoder, value: ProfileModelChoice) {
    val id = value.id
    val composite = encoder.beginStructure(descriptor)
    // The id key is written only for a non-null id, or when the format writes defaults.
    if (composite.shouldEncodeElementDefault(descriptor, 0) || id != null) {
      composite.encodeNullableSerializableElement(descriptor, 0, String.serializer(), id)
    }
    composite.endStructure(descriptor)
  }
}
