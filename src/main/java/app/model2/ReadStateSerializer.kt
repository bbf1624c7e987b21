/*
 * Converts ReadState to and from a structured format with five optional elements: mainChat, today,
 * spaces, appBadge and sessions. Deserialize marks each element it reads in a bit mask. Afterwards
 * it builds defaults for unread ones: a new MainChatReadState or TodayReadState, an empty list, or
 * null for appBadge. Serialize compares each value with that same default and writes it only when
 * it differs or when the format requests defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

// Fields still holding their defaults are only written when the format asks for defaults.
internal object ReadStateSerializer : GeneratedSerializer<ReadState> {
	override val descriptor: SerialDescriptor =
		PluginGeneratedSerialDescriptor("ai.impo.client.ReadState", this, 5).apply {
			addElement("mainChat", true)
			addElement("today", true)
			addElement("spaces", true)
			addElement("appBadge", true)
			addElement("sessions", true)
		}

	/**
	 * Positions follow the descriptor: two nested serializers, two lists, and a nullable Int for
	 * appBadge at index 3.
	 */
	override fun childSerializers(): Array<KSerializer<*>> {
		return arrayOf(
			MainChatReadStateSerializer,
			TodayReadStateSerializer,
			ListSerializer(SpaceUnreadSerializer),
			IntSerializer.nullable,
			ListSerializer(SessionUnreadSerializer),
		)
	}

	override fun deserialize(decoder: Decoder): ReadState {
		val desc = descriptor
		val composite = decoder.beginStructure(desc)
		// Bits 0x1, 0x2, 0x4, 0x8 and 0x10 follow element indices 0 to 4.
		var seenMask = 0
		var mainChat: MainChatReadState? = null
		var today: TodayReadState? = null
		var spaces: List<*>? = null
		var appBadge: Int? = null
		var sessions: List<*>? = null
		var reading = true
		while (reading) {
			// Any index above 4 throws UnknownFieldException, and -1 ends reading.
			val index = composite.decodeElementIndex(desc)
			when (index) {
				-1 -> reading = false
				0 -> {
					mainChat = composite.decodeSerializableElement(desc, 0, MainChatReadStateSerializer, mainChat) as MainChatReadState
					seenMask = seenMask or 0x1
				}
				1 -> {
					today = composite.decodeSerializableElement(desc, 1, TodayReadStateSerializer, today) as TodayReadState
					seenMask = seenMask or 0x2
				}
				2 -> {
					spaces = composite.decodeSerializableElement(desc, 2, ListSerializer(SpaceUnreadSerializer), spaces) as List<*>
					seenMask = seenMask or 0x4
				}
				3 -> {
					// An explicit null leaves appBadge null, which is the same result as an absent
					// element.
					appBadge = composite.decodeNullableSerializableElement(desc, 3, IntSerializer, appBadge) as Int?
					seenMask = seenMask or 0x8
				}
				4 -> {
					sessions = composite.decodeSerializableElement(desc, 4, ListSerializer(SessionUnreadSerializer), sessions) as List<*>
					seenMask = seenMask or 0x10
				}
				else ->
					throw UnknownFieldException(index)
			}
		}
		composite.endStructure(desc)
		// appBadge needs no mask test because it starts as null. Example: input holding only
		// spaces sets mask 0x4. The result is a new MainChatReadState, a new TodayReadState, the
		// decoded spaces, a null appBadge and an empty sessions list.
		return ReadState(if (seenMask and 0x1 != 0) mainChat!! else MainChatReadState(), if (seenMask and 0x2 != 0) today!! else TodayReadState(), if (seenMask and 0x4 != 0) spaces as List<SpaceUnread> else emptyList(), appBadge, if (seenMask and 0x10 != 0) sessions as List<SessionUnread> else emptyList())
	}

	override fun serialize(encoder: Encoder, value: ReadState) {
		val sessions = value.sessions
		val appBadge = value.appBadge
		val spaces = value.spaces
		val today = value.today
		val mainChat = value.mainChat
		val desc = descriptor
		val composite = encoder.beginStructure(desc)
		// These comparisons build a new default and go through equals, so equality on the nested
		// types decides whether mainChat and today are written.
		if (composite.shouldEncodeElementDefault(desc, 0) || mainChat != MainChatReadState())
			composite.encodeSerializableElement(desc, 0, MainChatReadStateSerializer, mainChat)
		if (composite.shouldEncodeElementDefault(desc, 1) || today != TodayReadState())
			composite.encodeSerializableElement(desc, 1, TodayReadStateSerializer, today)
		if (composite.shouldEncodeElementDefault(desc, 2) || spaces != emptyList<Any?>())
			composite.encodeSerializableElement(desc, 2, ListSerializer(SpaceUnreadSerializer), spaces)
		if (composite.shouldEncodeElementDefault(desc, 3) || appBadge != null)
			composite.encodeNullableSerializableElement(desc, 3, IntSerializer, appBadge)
		if (composite.shouldEncodeElementDefault(desc, 4) || sessions != emptyList<Any?>())
			composite.encodeSerializableElement(desc, 4, ListSerializer(SessionUnreadSerializer), sessions)
		composite.endStructure(desc)
	}
}
