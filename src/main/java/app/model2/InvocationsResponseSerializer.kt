/*
 * Defines the serializer for InvocationsResponse, a structure with one required element holding a
 * list of DeviceInvocation encoded through DeviceInvocationSerializer. It builds its descriptor
 * with the internal PluginGeneratedSerialDescriptor, which is reached through the file-level
 * suppression and opt-in. Decoding fails if the list is absent, and encoding always writes it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

object InvocationsResponseSerializer : GeneratedSerializer<InvocationsResponse> {
	/**
	 * The element count 1 must match the number of addElement calls. Passing this makes the
	 * descriptor take element descriptors from childSerializers().
	 */
	override val descriptor: SerialDescriptor =
		PluginGeneratedSerialDescriptor("ai.impo.client.InvocationsResponse", this, 1)
			.apply {
				// false marks the element as required, so an input without invocations fails in
				// deserialize.
				addElement("invocations", false)
			}

	override fun childSerializers(): Array<KSerializer<*>> = arrayOf(ListSerializer(DeviceInvocationSerializer))

	override fun deserialize(decoder: Decoder): InvocationsResponse {
		val input = decoder.beginStructure(descriptor)
		var list: List<DeviceInvocation>? = null
		var seen = 0
		var cont = true
		while (cont) {
			when (val index = input.decodeElementIndex(descriptor)) {
				CompositeDecoder.DECODE_DONE -> cont = false
				0 -> {
					// The list read so far is passed as the previous value, so a repeated key is
					// decoded against it.
					list = input.decodeSerializableElement(descriptor, 0, ListSerializer(DeviceInvocationSerializer), list)
					seen = seen or 1
				}
				else -> throw UnknownFieldException(index)
			}
		}
		input.endStructure(descriptor)
		// Bit 0 is the only bit that can be set, so any result other than 1 means the list was
		// missing.
		if (seen != 1) throwMissingFieldException(seen, 1, descriptor)
		return InvocationsResponse(list!!)
	}

	override fun serialize(encoder: Encoder, value: InvocationsResponse) {
		val output = encoder.beginStructure(descriptor)
		output.encodeSerializableElement(descriptor, 0, ListSerializer(DeviceInvocationSerializer), value.invocations)
		output.endStructure(descriptor)
	}
}
