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

object SubscriptionReceiptSerializer : GeneratedSerializer<SubscriptionReceipt> {
	/**
	 * The only element is "plan", decoded and encoded with AccountPlanSerializer. The serial name
	 * is fixed here, independent of the class name.
	 */
	override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.SubscriptionReceipt", this, 1).also { descriptor ->
		descriptor.addElement("plan", isOptional = false)
	}
	override fun childSerializers(): Array<KSerializer<out Any?>> = arrayOf(AccountPlanSerializer)
	override fun deserialize(decoder: Decoder): SubscriptionReceipt {
		val descriptor = descriptor
		val decoder = decoder.beginStructure(descriptor)
		var seen = 0
		var plan: AccountPlan? = null
		while (true) {
			when (val index = decoder.decodeElementIndex(descriptor)) {
				CompositeDecoder.DECODE_DONE -> break
				// Assigning 1 equals OR-ing bit 0 when there is one element. A repeated "plan" key
				// passes the earlier value back as the old value.
				0 -> { plan = decoder.decodeSerializableElement(descriptor, 0, AccountPlanSerializer, plan); seen = 1 }
				else -> throw UnknownFieldException(index)
			}
		}
		decoder.endStructure(descriptor)
		// The single element is required.
		if ((seen and 0x1) != 0x1) throwMissingFieldException(seen, 0x1, descriptor)
		// This !! cannot fail once the mask check has passed.
		return SubscriptionReceipt(plan = plan!!)
	}
	override fun serialize(encoder: Encoder, value: SubscriptionReceipt) {
		val descriptor = descriptor
		val encoder = encoder.beginStructure(descriptor)
		encoder.encodeSerializableElement(descriptor, 0, AccountPlanSerializer, value.plan)
		encoder.endStructure(descriptor)
	}
}
