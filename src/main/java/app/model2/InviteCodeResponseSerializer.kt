package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object InviteCodeResponseSerializer :
		GeneratedSerializer<InviteCodeResponse> {
	override val descriptor: SerialDescriptor =
		PluginGeneratedSerialDescriptor("ai.impo.client.InviteCodeResponse", this, 1).apply {
			// code is not optional, so serialize always writes it.
			addElement("code", false)
		}

	override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
			InviteCodeSerializer
	)

	override fun deserialize(decoder: Decoder): InviteCodeResponse {
		val descriptor = descriptor
		val composite = decoder.beginStructure(descriptor)
		var code: InviteCode? = null
		// Bit i is set once element i has been read.
		var bits: Int = 0
		var more = true

		while (more) {
			val loaded = composite.decodeElementIndex(descriptor)
			when (loaded) {
				-1 -> more = false
				// If the code key repeats, the earlier value is passed back as previousValue.
				0 -> {
					code = composite.decodeSerializableElement(
							descriptor,
							0,
							InviteCodeSerializer,
							code
					)
					bits = bits or 1
				}
				else -> throw UnknownFieldException(loaded)
			}
		}

		composite.endStructure(descriptor)
		// bits is 1 only if code was read. Otherwise code is still null here.
		return InviteCodeResponse(bits, code)
	}

	override fun serialize(
			encoder: Encoder,
			value: InviteCodeResponse
	) {
		val descriptor = descriptor
		val composite = encoder.beginStructure(descriptor)
		composite.encodeSerializableElement(descriptor, 0, InviteCodeSerializer, value.code)
		composite.endStructure(descriptor)
	}
}
