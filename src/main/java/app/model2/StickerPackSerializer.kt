/*
 * Converts StickerPack to and from kotlinx.serialization formats using three required elements:
 * id, title, and a list of stickers encoded by ListSerializer over StickerSerializer. The
 * descriptor takes element descriptors from childSerializers, and the same indices 0 to 2 are used
 * when decoding and encoding. deserialize reads elements in any order, marks each one in a bit
 * set, and throws unless all three arrived. serialize writes all three with no default checks.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

object StickerPackSerializer : GeneratedSerializer<StickerPack> {
	/**
	 * The element count 3 must equal the number of addElement calls below.
	 */
	override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.StickerCatalog.Pack", this, 3).also { descriptor ->
		descriptor.addElement("id", isOptional = false)
		descriptor.addElement("title", isOptional = false)
		descriptor.addElement("stickers", isOptional = false)
	}
	/**
	 * The stickers serializer is the Sticker list serializer, the same one used at decode and
	 * encode.
	 */
	override fun childSerializers(): Array<KSerializer<out Any?>> = arrayOf(String.serializer(), String.serializer(), kotlinx.serialization.builtins.ListSerializer(StickerSerializer))
	override fun deserialize(decoder: Decoder): StickerPack {
		val descriptor = descriptor
		val decoder = decoder.beginStructure(descriptor)
		var seen = 0
		var id: String? = null
		var title: String? = null
		var stickers: List<Sticker>? = null
		while (true) {
			when (val index = decoder.decodeElementIndex(descriptor)) {
				CompositeDecoder.DECODE_DONE -> break
				0 -> { id = decoder.decodeStringElement(descriptor, 0); seen = seen or 0x1 }
				1 -> { title = decoder.decodeStringElement(descriptor, 1); seen = seen or 0x2 }
				// An empty list still sets bit 0x4, so an empty stickers list is accepted; only a
				// missing stickers element fails.
				2 -> { stickers = decoder.decodeSerializableElement(descriptor, 2, kotlinx.serialization.builtins.ListSerializer(StickerSerializer), stickers); seen = seen or 0x4 }
				else -> throw UnknownFieldException(index)
			}
		}
		// Example for the check below: input with id and stickers but no title yields seen = 0x5.
		// Then 0x5 and 0x7 = 0x5, which is not 0x7, so it throws.
		decoder.endStructure(descriptor)
		// All three elements are required.
		if ((seen and 0x7) != 0x7) throwMissingFieldException(seen, 0x7, descriptor)
		return StickerPack(id = id!!, title = title!!, stickers = stickers!!)
	}
	override fun serialize(encoder: Encoder, value: StickerPack) {
		val descriptor = descriptor
		val encoder = encoder.beginStructure(descriptor)
		encoder.encodeStringElement(descriptor, 0, value.id)
		encoder.encodeStringElement(descriptor, 1, value.title)
		encoder.encodeSerializableElement(descriptor, 2, kotlinx.serialization.builtins.ListSerializer(StickerSerializer), value.stickers)
		encoder.endStructure(descriptor)
	}
}
