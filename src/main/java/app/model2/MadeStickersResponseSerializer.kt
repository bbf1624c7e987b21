@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object MadeStickersResponseSerializer :
		GeneratedSerializer<MadeStickersResponse> {
	override val descriptor: SerialDescriptor =
		PluginGeneratedSerialDescriptor("ai.impo.client.MadeStickersResponse", this, 1).apply {
			// Input may omit stickers. Output omits it when the list is empty, unless the format
			// encodes defaults.
			addElement("stickers", true)
		}

	/**
	 * Both this and deserialize use the MadeSticker list serializer, so the two must stay in
	 * step.
	 */
	override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
			kotlinx.serialization.builtins.ListSerializer(MadeStickerSerializer)
	)

	override fun deserialize(decoder: Decoder): MadeStickersResponse {
		val descriptor = descriptor
		val composite = decoder.beginStructure(descriptor)
		var stickers: List<MadeSticker>? = null
		// Bit i is set once element i has been read.
		var bits: Int = 0
		var more = true

		while (more) {
			val loaded = composite.decodeElementIndex(descriptor)
			when (loaded) {
				-1 -> more = false
				0 -> {
					// If the key repeats, the earlier list is passed back as previousValue.
					stickers = composite.decodeSerializableElement(descriptor, 0, kotlinx.serialization.builtins.ListSerializer(MadeStickerSerializer), stickers)
					bits = bits or 1
				}
				else -> throw UnknownFieldException(loaded)
			}
		}

		composite.endStructure(descriptor)
		// bits is 0 when stickers never arrived, and stickers is then still null: an empty list.
		return MadeStickersResponse(stickers ?: emptyList())
	}

	override fun serialize(
			encoder: Encoder,
			value: MadeStickersResponse
	) {
		val descriptor = descriptor
		val composite = encoder.beginStructure(descriptor)
		val shouldEncodeElementDefault = composite.shouldEncodeElementDefault(descriptor, 0)
		val value = value
		// Any empty list equals emptyList(), so [] counts as the skip case whatever its runtime
		// type.
		if (shouldEncodeElementDefault || value.stickers != emptyList<MadeSticker>()) {
			composite.encodeSerializableElement(descriptor, 0, kotlinx.serialization.builtins.ListSerializer(MadeStickerSerializer), value.stickers)
		}

		composite.endStructure(descriptor)
	}
}
