/*
 * Converts CardMedia to and from kotlinx.serialization formats. The descriptor fixes five indexed
 * elements, childSerializers lists their serializers in the same order, and deserialize and
 * serialize address each field by that index. The file-level suppression lets the code call the
 * library's internal throwMissingFieldException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.model2

import kotlinx.serialization.internal.throwMissingFieldException

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object CardMediaSerializer : GeneratedSerializer<CardMedia> {
  /**
   * The boolean marks an element optional. These indices must match the numbers used in
   * deserialize and serialize.
   */
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("ai.impo.client.CardMedia", this, 5).apply {
        addElement("fileId", false)
        addElement("mediaType", false)
        addElement("alt", true)
        addElement("width", true)
        addElement("height", true)
      }

  /**
   * Width and height use nullable Int serializers, so an explicit null in the input decodes to
   * null instead of failing.
   */
  override fun childSerializers(): Array<KSerializer<*>> =
      arrayOf(
          String.serializer(),
          String.serializer(),
          String.serializer(),
          Int.serializer().nullable,
          Int.serializer().nullable,
      )

  override fun deserialize(decoder: Decoder): CardMedia {
    val descriptor = descriptor
    val composite = decoder.beginStructure(descriptor)
    // Bit mask of the elements read: bit 0 is fileId, bit 1 mediaType, bit 2 alt, and bits 3 and 4
    // width and height.
    var present = 0
    var fileId: String? = null
    var mediaType: String? = null
    var alt: String? = null
    var width: Int? = null
    var height: Int? = null
    var keepGoing = true

    while (keepGoing) {
      // Elements arrive in whatever order the input gives them. A return of -1 means no elements
      // are left.
      when (val m = composite.decodeElementIndex(descriptor)) {
        -1 -> keepGoing = false
        0 -> {
          fileId = composite.decodeStringElement(descriptor, 0)
          present = present or 0x00000001
        }

        1 -> {
          mediaType = composite.decodeStringElement(descriptor, 1)
          present = present or 0x00000002
        }

        2 -> {
          alt = composite.decodeStringElement(descriptor, 2)
          present = present or 0x00000004
        }

        3 -> {
          width = composite.decodeNullableSerializableElement(descriptor, 3, Int.serializer(), width)
          present = present or 0x00000008
        }

        4 -> {
          height = composite.decodeNullableSerializableElement(descriptor, 4, Int.serializer(), height)
          present = present or 0x00000010
        }

        else -> throw UnknownFieldException(m)
      }
    }

    composite.endStructure(descriptor)
    // Only the two required bits are checked. Input with just fileId gives present = 1, and 1 and
    // 3 = 1, which is not 3, so it throws. This means the !! below never meets null.
    if ((present and 3) != 3) throwMissingFieldException(present, 3, descriptor)
        // A missing alt becomes the empty string, and a missing width or height stays null.
        return CardMedia(fileId!!, mediaType!!, alt ?: "", width, height)
  }

  override fun serialize(encoder: Encoder, value: CardMedia) {
    val descriptor = descriptor
    val composite = encoder.beginStructure(descriptor)
    composite.encodeStringElement(descriptor, 0, value.fileId)
    composite.encodeStringElement(descriptor, 1, value.mediaType)
    // Each optional element is skipped when it equals its default (empty alt, null size), unless
    // the format asks to encode defaults.
    if (composite.shouldEncodeElementDefault(descriptor, 2) || value.alt != "") {
      composite.encodeStringElement(descriptor, 2, value.alt)
    }
    if (composite.shouldEncodeElementDefault(descriptor, 3) || value.width != null) {
      composite.encodeNullableSerializableElement(descriptor, 3, Int.serializer(), value.width)
    }
    if (composite.shouldEncodeElementDefault(descriptor, 4) || value.height != null) {
      composite.encodeNullableSerializableElement(descriptor, 4, Int.serializer(), value.height)
    }
    composite.endStructure(descriptor)
  }
}
