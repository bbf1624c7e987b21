/*
 * Converts NotificationPreferences to and from a structured format as seven optional booleans:
 * chat, tasks, brief, scheduledTasks, reminders, gadgets and family. Deserialize marks each flag
 * it reads in a bit mask and gives every unread flag the value true. Serialize writes a flag when
 * it is false or when the format wants defaults, so both sides treat an absent flag as on.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

// Every flag defaults to true, so a flag is only written when it is off or the format asks for defaults.
internal object NotificationPreferencesSerializer : GeneratedSerializer<NotificationPreferences> {
	/**
	 * All seven elements are optional. Their order must match the positions in childSerializers
	 * and the index cases below.
	 */
	override val descriptor: SerialDescriptor =
		PluginGeneratedSerialDescriptor("ai.impo.client.NotificationPreferences", this, 7).apply {
			addElement("chat", true)
			addElement("tasks", true)
			addElement("brief", true)
			addElement("scheduledTasks", true)
			addElement("reminders", true)
			addElement("gadgets", true)
			addElement("family", true)
		}

	override fun childSerializers(): Array<KSerializer<*>> =
		arrayOf(
			BooleanSerializer,
			BooleanSerializer,
			BooleanSerializer,
			BooleanSerializer,
			BooleanSerializer,
			BooleanSerializer,
			BooleanSerializer,
		)

	override fun deserialize(decoder: Decoder): NotificationPreferences {
		val desc = descriptor
		val composite = decoder.beginStructure(desc)
		var reading = true
		var seenMask = 0
		// These false starting values never reach the result, since every unseen flag is replaced
		// by true after the loop.
		var chat = false
		var tasks = false
		var brief = false
		var scheduledTasks = false
		var reminders = false
		var gadgets = false
		var family = false
		while (reading) {
			// Indices may arrive in any order. -1 ends the loop, a repeated flag keeps its last
			// value, and any index above 6 throws.
			val index = composite.decodeElementIndex(desc)
			when (index) {
				-1 -> reading = false
				0 -> {
					chat = composite.decodeBooleanElement(desc, 0)
					seenMask = seenMask or 0x1
				}
				1 -> {
					tasks = composite.decodeBooleanElement(desc, 1)
					seenMask = seenMask or 0x2
				}
				2 -> {
					brief = composite.decodeBooleanElement(desc, 2)
					seenMask = seenMask or 0x4
				}
				3 -> {
					scheduledTasks = composite.decodeBooleanElement(desc, 3)
					seenMask = seenMask or 0x8
				}
				4 -> {
					reminders = composite.decodeBooleanElement(desc, 4)
					seenMask = seenMask or 0x10
				}
				5 -> {
					gadgets = composite.decodeBooleanElement(desc, 5)
					seenMask = seenMask or 0x20
				}
				6 -> {
					family = composite.decodeBooleanElement(desc, 6)
					seenMask = seenMask or 0x40
				}
				else ->
					throw UnknownFieldException(index)
			}
		}
		composite.endStructure(desc)
		// Arguments follow index order, and bit 1 shl i chooses between the read value and true.
		// Example: input with only chat and family set to false gives mask 0x41, so chat and
		// family are false and the other five are true.
		return NotificationPreferences(
			if ((seenMask and 1) != 0) chat else true,
			if ((seenMask and 2) != 0) tasks else true,
			if ((seenMask and 4) != 0) brief else true,
			if ((seenMask and 8) != 0) scheduledTasks else true,
			if ((seenMask and 16) != 0) reminders else true,
			if ((seenMask and 32) != 0) gadgets else true,
			if ((seenMask and 64) != 0) family else true,
		)
	}

	override fun serialize(encoder: Encoder, value: NotificationPreferences) {
		val family = value.family
		val gadgets = value.gadgets
		val reminders = value.reminders
		val scheduledTasks = value.scheduledTasks
		val brief = value.brief
		val tasks = value.tasks
		val chat = value.chat
		val desc = descriptor
		val composite = encoder.beginStructure(desc)
		// Example: with defaults off, preferences where only brief is false write just brief.
		// Preferences with every flag true write no elements at all.
		if (composite.shouldEncodeElementDefault(desc, 0) || !chat)
			composite.encodeBooleanElement(desc, 0, chat)
		if (composite.shouldEncodeElementDefault(desc, 1) || !tasks)
			composite.encodeBooleanElement(desc, 1, tasks)
		if (composite.shouldEncodeElementDefault(desc, 2) || !brief)
			composite.encodeBooleanElement(desc, 2, brief)
		if (composite.shouldEncodeElementDefault(desc, 3) || !scheduledTasks)
			composite.encodeBooleanElement(desc, 3, scheduledTasks)
		if (composite.shouldEncodeElementDefault(desc, 4) || !reminders)
			composite.encodeBooleanElement(desc, 4, reminders)
		if (composite.shouldEncodeElementDefault(desc, 5) || !gadgets)
			composite.encodeBooleanElement(desc, 5, gadgets)
		if (composite.shouldEncodeElementDefault(desc, 6) || !family)
			composite.encodeBooleanElement(desc, 6, family)
		composite.endStructure(desc)
	}
}
