/*
 * Converts InviteCodeResponse to and from a structure holding one required element, code, whose
 * value is handled by InviteCodeSerializer. The descriptor, childSerializers, deserialize and
 * serialize all use that same serializer at index 0. Decoding loops over element indices until the
 * decoder reports none left, and fails if code never arrived. Encoding always writes code.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException
import kotlinx.serialization.internal.throwMissingFieldException

object InviteCodeResponseSerializer :
		GeneratedSerializer<InviteCodeResponse> {
	override val descriptor: SerialDescriptor =
		buildClassSerialDescriptor("ai.impo.client.InviteCodeResponse") {
		    val c = childSerializers()
		    element("code", c[0].descriptor)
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
				0 -> {
					code = composite.decodeSerializableElement(
							descriptor,
							0,
							InviteCodeSerializer,
							code
					)
					bits = bits or 1
				}
				else -> throw SerializationException("An unknown field for index $loaded")
			}
		}

		composite.endStructure(descriptor)
		// Mask 1 stands for element 0; bits stays 0 when the input has no code, so the check
		// throws before code!! is reached.
		if ((bits and 1) != 1) throwMissingFieldException(bits, 1, descriptor)
		return InviteCodeResponse(code = code!!)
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
