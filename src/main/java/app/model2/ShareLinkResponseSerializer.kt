package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

object ShareLinkResponseSerializer : GeneratedSerializer<ShareLinkResponse> {
	/**
	 * The only element is "share", encoded with ShareLinkSerializer. The serial name is the string
	 * given here, not the Kotlin class name.
	 */
	override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.ShareLinkResponse", this, 1).also { descriptor ->
		descriptor.addElement("share", isOptional = false)
	}
	override fun childSerializers(): Array<KSerializer<out Any?>> = arrayOf(ShareLinkSerializer)
	override fun deserialize(decoder: Decoder): ShareLinkResponse {
		val descriptor = descriptor
		val decoder = decoder.beginStructure(descriptor)
		var seen = 0
		var share: ShareLink? = null
		while (true) {
			when (val index = decoder.decodeElementIndex(descriptor)) {
				CompositeDecoder.DECODE_DONE -> break
				// seen is assigned rather than OR-ed, which is the same thing with one element. A
				// repeated "share" key hands the previous value back as the old value.
				0 -> { share = decoder.decodeSerializableElement(descriptor, 0, ShareLinkSerializer, share); seen = 1 }
				else -> throw UnknownFieldException(index)
			}
		}
		decoder.endStructure(descriptor)
		// The single element is required.
		if ((seen and 0x1) != 0x1) throwMissingFieldException(seen, 0x1, descriptor)
		// This !! cannot fail once the mask check has passed.
		return ShareLinkResponse(share = share!!)
	}
	override fun serialize(encoder: Encoder, value: ShareLinkResponse) {
		val descriptor = descriptor
		val encoder = encoder.beginStructure(descriptor)
		encoder.encodeSerializableElement(descriptor, 0, ShareLinkSerializer, value.share)
		encoder.endStructure(descriptor)
	}
}
