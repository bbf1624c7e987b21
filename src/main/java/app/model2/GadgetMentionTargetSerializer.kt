/*
 * Converts GadgetMentionTarget to and from a kotlinx.serialization structure with two required
 * elements: pairingId as a string at index 0 and scope as a ConversationKind at index 1. The
 * descriptor, childSerializers, serialize and deserialize all rely on that same index order, so
 * reordering or inserting an element means changing all four together.
 */
package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object GadgetMentionTargetSerializer : GeneratedSerializer<GadgetMentionTarget> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("ai.impo.client.GadgetMentionTarget") {
            // Element names are the keys that formats such as JSON write, so renaming one changes
            // the encoded form.
            element("pairingId", String.serializer().descriptor)
            element("scope", ConversationKind.Companion.serializer().descriptor)
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(String.serializer(), ConversationKind.Companion.serializer())

    override fun deserialize(decoder: Decoder): GadgetMentionTarget {
        val descriptor = this.descriptor
        val composite = decoder.beginStructure(descriptor)
        var index = 0
        var bitMask = 0
        var pairingId: String? = null
        var scope: ConversationKind? = null

        // decodeElementIndex returns -1 (CompositeDecoder.DECODE_DONE) once no elements remain,
        // which ends the loop, so elements may arrive in any order.
        while (index != -1) {
            index = composite.decodeElementIndex(descriptor)
            when (index) {
                -1 -> index = -1
                0 -> {
                    pairingId = composite.decodeStringElement(descriptor, 0)
                    bitMask = bitMask or 0x01
                }

                1 -> {
                    scope = composite.decodeSerializableElement(descriptor, 1, ConversationKind.Companion.serializer() as KSerializer<ConversationKind?>, scope)
                    bitMask = bitMask or 0x02
                }

                else -> throw SerializationException("An unknown field for index $index")
            }
        }

        composite.endStructure(descriptor)
        // Each decoded element sets its own bit, so 0x03 means both were seen. Input carrying only
        // pairingId leaves 0x01 and fails here with a missing-field error rather than reaching the
        // non-null assertions below.
        if (bitMask != 0x03) throwMissingFieldException(bitMask, 0x03, descriptor)
        return GadgetMentionTarget(pairingId!!, scope!!)
    }

    override fun serialize(encoder: Encoder, value: GadgetMentionTarget) {
        val descriptor = this.descriptor
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.pairingId)
        composite.encodeSerializableElement(descriptor, 1, ConversationKind.Companion.serializer() as KSerializer<ConversationKind>, value.scope)
        composite.endStructure(descriptor)
    }
}
