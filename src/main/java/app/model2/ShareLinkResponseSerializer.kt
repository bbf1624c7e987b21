/*
 * Converts ShareLinkResponse, which wraps one required element named share, by delegating the
 * nested value to ShareLinkSerializer. deserialize loops until DECODE_DONE and throws if share
 * never appeared. serialize writes share with no default check.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException

object ShareLinkResponseSerializer : GeneratedSerializer<ShareLinkResponse> {
	override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.ShareLinkResponse") {
	    val c = childSerializers()
	    element("share", c[0].descriptor)
	}
	/**
	 * The descriptor for share comes from ShareLinkSerializer through this array, so the nested
	 * shape is defined there.
	 */
	override fun childSerializers(): Array<KSerializer<out Any?>> = arrayOf(ShareLinkSerializer)
	override fun deserialize(decoder: Decoder): ShareLinkResponse {
		val descriptor = descriptor
		val decoder = decoder.beginStructure(descriptor)
		var seen = 0
		var share: ShareLink? = null
		while (true) {
			when (val index = decoder.decodeElementIndex(descriptor)) {
				CompositeDecoder.DECODE_DONE -> break
				// Assigning 1 instead of or-ing the bit works because there is only one element.
				// If share is repeated, the earlier value is passed back as previousValue.
				0 -> { share = decoder.decodeSerializableElement(descriptor, 0, ShareLinkSerializer, share); seen = 1 }
				else -> throw SerializationException("An unknown field for index $index")
			}
		}
		decoder.endStructure(descriptor)
		// The single element is required.
		if ((seen and 0x1) != 0x1) throwMissingFieldException(seen, 0x1, descriptor)
		return ShareLinkResponse(share = share!!)
	}
	override fun serialize(encoder: Encoder, value: ShareLinkResponse) {
		val descriptor = descriptor
		val encoder = encoder.beginStructure(descriptor)
		encoder.encodeSerializableElement(descriptor, 0, ShareLinkSerializer, value.share)
		encoder.endStructure(descriptor)
	}
}
