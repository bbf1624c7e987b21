/*
 * Converts ManifestItem to and from a structured format with six elements: segmentId, startedAt,
 * endedAt, mimeType, audioBytes and an optional nullable list of locations. Deserialize reads
 * elements in whatever order the decoder yields them and marks each in a bit mask. It rejects
 * input that lacks any of the first five. Serialize always writes those five and writes locations
 * only when it is non-null or when defaults are requested.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package app.model2

import kotlinx.serialization.internal.throwMissingFieldException

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

// The optional locations are only written when present or when the format asks for defaults.
internal object ManifestItemSerializer : GeneratedSerializer<ManifestItem> {
	/**
	 * The second argument of each addElement marks the element as optional, and only locations is.
	 */
	override val descriptor: SerialDescriptor =
		PluginGeneratedSerialDescriptor("ai.impo.client.ManifestItem", this, 6).apply {
			addElement("segmentId", false)
			addElement("startedAt", false)
			addElement("endedAt", false)
			addElement("mimeType", false)
			addElement("audioBytes", false)
			addElement("locations", true)
		}

	override fun childSerializers(): Array<KSerializer<*>> {
		// Wrapping in nullable lets locations be null, since the list serializer by itself is not
		// nullable.
		val locationsSerializer = kotlinx.serialization.builtins.ListSerializer(StringSerializer).nullable
		return arrayOf(
			StringSerializer,
			StringSerializer,
			StringSerializer,
			StringSerializer,
			IntSerializer,
			locationsSerializer,
		)
	}

	override fun deserialize(decoder: Decoder): ManifestItem {
		val desc = descriptor
		val composite = decoder.beginStructure(desc)
		// Bits 0x1 through 0x10 stand for the five required elements, and 0x20 stands for
		// locations.
		var seenMask = 0
		var segmentId: String? = null
		var startedAt: String? = null
		var endedAt: String? = null
		var mimeType: String? = null
		// The starting value 0 is never returned unread, because the mask check below requires bit
		// 0x10.
		var audioBytes = 0
		var locations: List<*>? = null
		var reading = true
		while (reading) {
			val index = composite.decodeElementIndex(desc)
			when (index) {
				-1 -> reading = false
				0 -> {
					segmentId = composite.decodeStringElement(desc, 0)
					seenMask = seenMask or 0x1
				}
				1 -> {
					startedAt = composite.decodeStringElement(desc, 1)
					seenMask = seenMask or 0x2
				}
				2 -> {
					endedAt = composite.decodeStringElement(desc, 2)
					seenMask = seenMask or 0x4
				}
				3 -> {
					mimeType = composite.decodeStringElement(desc, 3)
					seenMask = seenMask or 0x8
				}
				4 -> {
					audioBytes = composite.decodeIntElement(desc, 4)
					seenMask = seenMask or 0x10
				}
				5 -> {
					// An explicit null in the input is kept and still sets bit 0x20.
					locations = composite.decodeNullableSerializableElement(desc, 5, kotlinx.serialization.builtins.ListSerializer(StringSerializer) as KSerializer<*>, locations) as List<*>?
					seenMask = seenMask or 0x20
				}
				else ->
					throw UnknownFieldException(index)
			}
		}
		composite.endStructure(desc)
		// 0x1F covers bits 0 to 4. Example: segmentId and audioBytes alone give 0x11, which is not
		// 0x1F, so this throws. Locations alone contributes 0x20, which the mask drops, so that
		// input throws too.
		if ((seenMask and 0x1F) != 0x1F) throwMissingFieldException(seenMask, 0x1F, desc)
		// Absent locations stays null here, the same null that serialize leaves unwritten.
		return ManifestItem(segmentId!!, startedAt!!, endedAt!!, mimeType!!, audioBytes, locations as List<String>?)
	}

	override fun serialize(encoder: Encoder, value: ManifestItem) {
		val desc = descriptor
		val composite = encoder.beginStructure(desc)
		val segmentId = value.segmentId
		val locations = value.locations
		composite.encodeStringElement(desc, 0, segmentId)
		composite.encodeStringElement(desc, 1, value.startedAt)
		composite.encodeStringElement(desc, 2, value.endedAt)
		composite.encodeStringElement(desc, 3, value.mimeType)
		composite.encodeIntElement(desc, 4, value.audioBytes)
		if (composite.shouldEncodeElementDefault(desc, 5) || locations != null)
			composite.encodeNullableSerializableElement(desc, 5, kotlinx.serialization.builtins.ListSerializer(StringSerializer) as KSerializer<Any>, locations)
		composite.endStructure(desc)
	}
}
