package app.core

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object StrandedFamilySerializer : dl.a0_2<StrandedFamily> {
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        dl.j1_2,
        dl.j1_2,
        dl.g0_2,
        dl.g0_2
    )

    override fun deserialize(decoder: Decoder): StrandedFamily {
        val descriptor = descriptor
        val composite = decoder.c(descriptor)
        // Each bit records a field that was read: 1 ownerId, 2 name, 4 rewinds, 8 messages. The
        // mask goes to the constructor.
        var bitMask = 0
        var ownerId: String? = null
        var name: String? = null
        // rewinds and messages stay 0 when absent from the input.
        var rewinds = 0
        var messages = 0
        var run = true
        while (run) {
            // -1 ends the loop; any index outside 0..3 throws.
            when (val index = composite.r(descriptor)) {
                -1 -> run = false
                0 -> {
                    ownerId = composite.p(descriptor, 0)
                    bitMask = bitMask or 1
                }
                1 -> {
                    name = composite.p(descriptor, 1)
                    bitMask = bitMask or 2
                }
                2 -> {
                    rewinds = composite.k(descriptor, 2)
                    bitMask = bitMask or 4
                }
                3 -> {
                    messages = composite.k(descriptor, 3)
                    bitMask = bitMask or 8
                }
                else -> throw zk.i_2(index)
            }
        }
        // The composite is ended only after every element has been consumed.
        composite.a(descriptor)
        return StrandedFamily(bitMask, rewinds, messages, ownerId, name)
    }

    override fun serialize(encoder: Encoder, value: StrandedFamily) {
        val descriptor = descriptor
        val composite = encoder.c(descriptor)
        composite.r(descriptor, 0, value.ownerId)
        composite.r(descriptor, 1, value.name)
        // When D returns false, a zero count is left out, matching the optional flag set for this
        // field in init.
        if (composite.D(descriptor)) {
            composite.l(2, value.rewinds, descriptor)
        } else {
            val r = value.rewinds
            if (r != 0) composite.l(2, r, descriptor)
        }
        if (composite.D(descriptor)) {
            composite.l(3, value.messages, descriptor)
        } else {
            val r2 = value.messages
            if (r2 != 0) composite.l(3, r2, descriptor)
        }
        composite.a(descriptor)
    }

    override val descriptor: SerialDescriptor

    init {
        val pluginGeneratedSerialDescriptor = dl.w0_2(
            "ai.impo.data.StrandedFamily",
            StrandedFamilySerializer,
            4
        )
        // The Boolean marks a field as optional. ownerId and name are required; rewinds and
        // messages may be omitted.
        pluginGeneratedSerialDescriptor.k("ownerId", false)
        pluginGeneratedSerialDescriptor.k("name", false)
        pluginGeneratedSerialDescriptor.k("rewinds", true)
        pluginGeneratedSerialDescriptor.k("messages", true)
        descriptor = pluginGeneratedSerialDescriptor
    }
}
