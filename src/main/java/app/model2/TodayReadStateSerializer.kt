/*
 * Converts a TodayReadState to and from a three-slot structure in which every slot is optional:
 * two nullable strings and a Boolean. Because nothing is required, deserialize keeps no record of
 * which slots appeared, and an empty input yields two nulls and false. On output, each slot is
 * skipped while it holds its default of null or false, unless the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object TodayReadStateSerializer : GeneratedSerializer<TodayReadState> {
	/**
	 * Every addElement passes true, marking all three slots optional; the 3 matches their count.
	 */
	override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.TodayReadState", this, 3).apply {
		addElement("lastReadAt", true)
		addElement("lastReadBriefId", true)
		addElement("hasUnread", true)
	}

	override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
		(String.serializer()).nullable,
		(String.serializer()).nullable,
		Boolean.serializer(),
	)

	@Suppress("DEPRECATION")
	override fun serialize(encoder: Encoder, value: TodayReadState) {
		val descriptor = descriptor
		encoder.beginStructure(descriptor).apply {
			if (shouldEncodeElementDefault(descriptor, 0) || value.lastReadAt != null) encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.lastReadAt)
			if (shouldEncodeElementDefault(descriptor, 1) || value.lastReadBriefId != null) encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.lastReadBriefId)
			// hasUnread is written only when it is true or when defaults are requested.
			if (shouldEncodeElementDefault(descriptor, 2) || value.hasUnread) encodeBooleanElement(descriptor, 2, value.hasUnread)
			endStructure(descriptor)
		}
	}

	override fun deserialize(decoder: Decoder): TodayReadState {
		val descriptor = descriptor
		return decoder.beginStructure(descriptor).run {
			var lastReadAt: String? = null
			var lastReadBriefId: String? = null
			var hasUnread = false
			var done = false
			// Slots may arrive in any order, a later occurrence replaces an earlier one, and an
			// index other than 0–2 throws UnknownFieldException.
			while (!done) {
				when (val i = decodeElementIndex(descriptor)) {
					CompositeDecoder.DECODE_DONE -> done = true
					0 -> lastReadAt = decodeNullableSerializableElement(descriptor, 0, String.serializer(), previousValue = lastReadAt)
					1 -> lastReadBriefId = decodeNullableSerializableElement(descriptor, 1, String.serializer(), previousValue = lastReadBriefId)
					2 -> hasUnread = decodeBooleanElement(descriptor, 2)
					else -> throw UnknownFieldException(i)
				}
			}
			endStructure(descriptor)
			// Each variable already holds the default for an absent slot, so the values pass
			// straight to the constructor without any presence check.
			TodayReadState(lastReadAt = lastReadAt, lastReadBriefId = lastReadBriefId, hasUnread = hasUnread)
		}
	}
}
