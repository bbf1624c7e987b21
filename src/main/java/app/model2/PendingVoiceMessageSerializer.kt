/*
 * Converts PendingVoiceMessage to and from a structured format with a required accountId and
 * command, a nullable deviceId and a string list called files. Deserialize tracks elements in a
 * bit mask and throws only when accountId or command is absent. It uses null for a missing
 * deviceId and an empty list for missing files. Serialize always writes the two required elements
 * and writes the others only when they differ from those defaults or when defaults are requested.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package app.model2

import kotlinx.serialization.internal.throwMissingFieldException

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

// Optional fields still holding their defaults are only written when the format asks for defaults.
internal object PendingVoiceMessageSerializer : GeneratedSerializer<PendingVoiceMessage> {
	override val descriptor: SerialDescriptor =
		PluginGeneratedSerialDescriptor("ai.impo.client.PendingVoiceMessage", this, 4).apply {
			addElement("accountId", false)
			addElement("command", false)
			addElement("deviceId", true)
			addElement("files", true)
		}

	/**
	 * Slot 3 is the files list, and its index must equal the element index.
	 */
	override fun childSerializers(): Array<KSerializer<*>> {
		// The order is accountId, command, deviceId, files, which matches the descriptor and the
		// index cases in deserialize.
		return arrayOf(
			StringSerializer,
			VoiceMessageCommandSerializer,
			StringSerializer.nullable,
			kotlinx.serialization.builtins.ListSerializer(String.serializer()) as KSerializer<*>,
		)
	}

	override fun deserialize(decoder: Decoder): PendingVoiceMessage {
		val desc = descriptor
		val composite = decoder.beginStructure(desc)
		var seenMask = 0
		var accountId: String? = null
		var command: VoiceMessageCommand? = null
		var deviceId: String? = null
		var files: List<*>? = null
		var reading = true
		while (reading) {
			val index = composite.decodeElementIndex(desc)
			when (index) {
				-1 -> reading = false
				0 -> {
					accountId = composite.decodeStringElement(desc, 0)
					seenMask = seenMask or 0x1
				}
				1 -> {
					command = composite.decodeSerializableElement(desc, 1, VoiceMessageCommandSerializer, command) as VoiceMessageCommand
					seenMask = seenMask or 0x2
				}
				2 -> {
					// A null in the input leaves deviceId null but still sets bit 0x4.
					deviceId = composite.decodeNullableSerializableElement(desc, 2, StringSerializer, deviceId)
					seenMask = seenMask or 0x4
				}
				3 -> {
					files = composite.decodeSerializableElement(desc, 3, kotlinx.serialization.builtins.ListSerializer(String.serializer()) as KSerializer<*>, files) as List<*>
					seenMask = seenMask or 0x8
				}
				else ->
					throw UnknownFieldException(index)
			}
		}
		composite.endStructure(desc)
		// 0x3 requires only bits 0 and 1. Example: accountId and files without command give mask
		// 0x9. 0x9 and 0x3 is 0x1, so this throws.
		if ((seenMask and 0x3) != 0x3) throwMissingFieldException(seenMask, 0x3, desc)
		// deviceId needs no mask test because it is null both when absent and when explicitly
		// null. files is null only when its element never arrived.
		return PendingVoiceMessage(accountId!!, command!!, deviceId, (files ?: emptyList<String>()) as List<String>)
	}

	override fun serialize(encoder: Encoder, value: PendingVoiceMessage) {
		val desc = descriptor
		val composite = encoder.beginStructure(desc)
		val accountId = value.accountId
		val files = value.files
		val deviceId = value.deviceId
		composite.encodeStringElement(desc, 0, accountId)
		composite.encodeSerializableElement(desc, 1, VoiceMessageCommandSerializer, value.command)
		if (composite.shouldEncodeElementDefault(desc, 2) || deviceId != null)
			composite.encodeNullableSerializableElement(desc, 2, StringSerializer, deviceId)
		// The comparison is by content, so any non-empty list is written.
		if (composite.shouldEncodeElementDefault(desc, 3) || files != emptyList<Any?>())
			composite.encodeSerializableElement(desc, 3, kotlinx.serialization.builtins.ListSerializer(String.serializer()) as KSerializer<Any?>, files)
		composite.endStructure(desc)
	}
}
