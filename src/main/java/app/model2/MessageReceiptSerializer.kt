/*
 * Converts MessageReceipt to and from a structured format as two required strings, messageId and
 * submissionId. Deserialize accepts them in any order, marks each in a bit mask and throws when
 * either is missing. Serialize always writes both in index order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package app.model2

import kotlinx.serialization.internal.throwMissingFieldException

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

internal object MessageReceiptSerializer : GeneratedSerializer<MessageReceipt> {
	override val descriptor: SerialDescriptor =
		PluginGeneratedSerialDescriptor("ai.impo.client.MessageReceipt", this, 2).apply {
			addElement("messageId", false)
			addElement("submissionId", false)
		}

	override fun childSerializers(): Array<KSerializer<*>> =
		arrayOf(
			StringSerializer,
			StringSerializer,
		)

	override fun deserialize(decoder: Decoder): MessageReceipt {
		val desc = descriptor
		val composite = decoder.beginStructure(desc)
		var reading = true
		// Bit 0x1 is messageId and 0x2 is submissionId, so a complete input yields 3.
		var seenMask = 0
		var messageId: String? = null
		var submissionId: String? = null
		while (reading) {
			val index = composite.decodeElementIndex(desc)
			when (index) {
				-1 -> reading = false
				0 -> {
					messageId = composite.decodeStringElement(desc, 0)
					seenMask = seenMask or 0x1
				}
				1 -> {
					submissionId = composite.decodeStringElement(desc, 1)
					seenMask = seenMask or 0x2
				}
				else ->
					throw UnknownFieldException(index)
			}
		}
		composite.endStructure(desc)
		// Example: if only submissionId is present, the mask is 2. 2 and 3 is 2, not 3, so this
		// throws for the missing messageId.
		if ((seenMask and 3) != 3) throwMissingFieldException(seenMask, 3, descriptor)
        // Both non-null assertions hold after the check, because each bit is set only after its
        // string is assigned.
        return MessageReceipt(messageId!!, submissionId!!)
	}

	override fun serialize(encoder: Encoder, value: MessageReceipt) {
		val desc = descriptor
		val composite = encoder.beginStructure(desc)
		composite.encodeStringElement(desc, 0, value.messageId)
		composite.encodeStringElement(desc, 1, value.submissionId)
		composite.endStructure(desc)
	}
}
