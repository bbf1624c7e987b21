package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Element indices are fixed at 0 for pairingId and 1 for scope. Both deserialize and serialize
 * rely on this order.
 */
object GadgetMentionTargetSerializer : dl.a0_2<GadgetMentionTarget> {
    override val descriptor: SerialDescriptor =
        dl.w0_2("ai.impo.client.GadgetMentionTarget", this, 2).apply {
            k("pairingId", false)
            k("scope", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(dl.j1_2.a, GadgetMentionTarget.childSerializers[1].value as KSerializer<*>)

    override fun deserialize(decoder: Decoder): GadgetMentionTarget {
        val descriptor = this.descriptor
        val composite = decoder.c(descriptor)
        var index = 0
        // Bit 0x01 marks pairingId and bit 0x02 marks scope, so a complete input passes 0x03 to
        // the constructor.
        var bitMask = 0
        var pairingId: String? = null
        var scope: ConversationKind? = null

        // Fields may arrive in any order. The loop ends on -1, and an unknown index throws.
        while (index != -1) {
            index = composite.r(descriptor)
            when (index) {
                -1 -> index = -1
                0 -> {
                    pairingId = composite.p(descriptor, 0)
                    bitMask = bitMask or 0x01
                }

                1 -> {
                    // The previous scope is passed in, so a repeated key is decoded against it.
                    scope = composite.z(descriptor, 1, GadgetMentionTarget.childSerializers[1].value as KSerializer<*>, scope) as ConversationKind?
                    bitMask = bitMask or 0x02
                }

                else -> throw zk.i_2(index)
            }
        }

        composite.a(descriptor)
        return GadgetMentionTarget(bitMask, pairingId, scope)
    }

    override fun serialize(encoder: Encoder, value: GadgetMentionTarget) {
        val descriptor = this.descriptor
        val composite = encoder.c(descriptor)
        val builtInSerializers = GadgetMentionTarget.childSerializers
        // Both fields are always written, in descriptor index order.
        composite.r(descriptor, 0, value.pairingId)
        composite.g(descriptor, 1, builtInSerializers[1].value as KSerializer<*>, value.scope)
        composite.a(descriptor)
    }
}
