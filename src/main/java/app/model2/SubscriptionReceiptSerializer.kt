/*
 * Converts SubscriptionReceipt, which wraps one required plan, by delegating the nested object to
 * AccountPlanSerializer. deserialize loops until DECODE_DONE and throws if plan never appeared.
 * serialize writes plan unconditionally.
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

object SubscriptionReceiptSerializer : GeneratedSerializer<SubscriptionReceipt> {
	override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.SubscriptionReceipt") {
	    val c = childSerializers()
	    element("plan", c[0].descriptor)
	}
	/**
	 * Because AccountPlanSerializer is nested here, its own rules apply inside plan, so a plan
	 * lacking tier fails even when this wrapper's plan element is present.
	 */
	override fun childSerializers(): Array<KSerializer<out Any?>> = arrayOf(AccountPlanSerializer)
	override fun deserialize(decoder: Decoder): SubscriptionReceipt {
		val descriptor = descriptor
		val decoder = decoder.beginStructure(descriptor)
		var seen = 0
		var plan: AccountPlan? = null
		while (true) {
			when (val index = decoder.decodeElementIndex(descriptor)) {
				CompositeDecoder.DECODE_DONE -> break
				// Assigning 1 is enough since 0x1 is the only bit. If plan is repeated, the
				// earlier value is passed back as previousValue.
				0 -> { plan = decoder.decodeSerializableElement(descriptor, 0, AccountPlanSerializer, plan); seen = 1 }
				else -> throw SerializationException("An unknown field for index $index")
			}
		}
		decoder.endStructure(descriptor)
		// The single element is required.
		if ((seen and 0x1) != 0x1) throwMissingFieldException(seen, 0x1, descriptor)
		// plan!! cannot fail once bit 0x1 is set, because decodeSerializableElement has then
		// produced an AccountPlan.
		return SubscriptionReceipt(plan = plan!!)
	}
	override fun serialize(encoder: Encoder, value: SubscriptionReceipt) {
		val descriptor = descriptor
		val encoder = encoder.beginStructure(descriptor)
		encoder.encodeSerializableElement(descriptor, 0, AccountPlanSerializer, value.plan)
		encoder.endStructure(descriptor)
	}
}
