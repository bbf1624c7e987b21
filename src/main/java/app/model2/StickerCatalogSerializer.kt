/*
 * Converts StickerCatalog to and from kotlinx.serialization formats. The descriptor fixes five
 * indexed elements, childSerializers lists their serializers in that order, and deserialize and
 * serialize read and write each field by the same index. Only source is optional; version, base,
 * credit and packs must all be present in decoded input.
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
object StickerCatalogSerializer : GeneratedSerializer<StickerCatalog> {
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("ai.impo.client.StickerCatalog", this, 5).apply {
        addElement("version", false)
        addElement("base", false)
        addElement("credit", false)
        addElement("source", true)
        addElement("packs", false)
      }

  override fun childSerializers(): Array<KSerializer<*>> {
    // The packs serializer is the StickerPack list serializer, the same one deserialize and
    // serialize use, so the three stay in step.
    return arrayOf(
        Int.serializer(),
        String.serializer(),
        String.serializer(),
        String.serializer().nullable,
        kotlinx.serialization.builtins.ListSerializer(StickerPackSerializer),
    )
  }

  override fun deserialize(decoder: Decoder): StickerCatalog {
    val descriptor = descriptor
    val composite = decoder.beginStructure(descriptor)
    // Each element sets its own bit: 1 is version, 2 base, 4 credit, 8 source and 16 packs.
    var present = 0
    // Starts at 0 only so the Int has a value. The presence check below still rejects input
    // without a version.
    var version = 0
    var base: String? = null
    var credit: String? = null
    var source: String? = null
    var packs: List<StickerPack>? = null
    var keepGoing = true

    while (keepGoing) {
      // Loops until decodeElementIndex returns -1. Any index outside 0 to 4 throws
      // UnknownFieldException.
      when (val m = composite.decodeElementIndex(descriptor)) {
        -1 -> keepGoing = false
        0 -> {
          version = composite.decodeIntElement(descriptor, 0)
          present = present or 0x00000001
        }

        1 -> {
          base = composite.decodeStringElement(descriptor, 1)
          present = present or 0x00000002
        }

        2 -> {
          credit = composite.decodeStringElement(descriptor, 2)
          present = present or 0x00000004
        }

        3 -> {
          source = composite.decodeNullableSerializableElement(descriptor, 3, String.serializer(), source)
          present = present or 0x00000008
        }

        4 -> {
          packs = composite.decodeSerializableElement(descriptor, 4, kotlinx.serialization.builtins.ListSerializer(StickerPackSerializer), packs)
          present = present or 0x00000010
        }

        else -> throw UnknownFieldException(m)
      }
    }

    composite.endStructure(descriptor)
    // 23 is 1 + 2 + 4 + 16, the four required bits. Input lacking credit yields 1 | 2 | 16 = 19,
    // and 19 and 23 = 19, so it throws and reports the missing field.
    if ((present and 23) != 23) throwMissingFieldException(present, 23, descriptor)
        // A missing source stays null.
        return StickerCatalog(version, base!!, credit!!, source, packs!!)
  }

  override fun serialize(encoder: Encoder, value: StickerCatalog) {
    val descriptor = descriptor
    val composite = encoder.beginStructure(descriptor)
    composite.encodeIntElement(descriptor, 0, value.version)
    composite.encodeStringElement(descriptor, 1, value.base)
    composite.encodeStringElement(descriptor, 2, value.credit)
    // Source is written when it is non-null, or written as null when the format encodes defaults.
    if (composite.shouldEncodeElementDefault(descriptor, 3) || value.source != null) {
      composite.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.source)
    }
    // Packs is required, so it is always written, even when the list is empty.
    composite.encodeSerializableElement(descriptor, 4, kotlinx.serialization.builtins.ListSerializer(StickerPackSerializer), value.packs)
    composite.endStructure(descriptor)
  }
}
