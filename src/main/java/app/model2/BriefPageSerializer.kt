/*
 * Converts a BriefPage to and from a structured format by hand, with a list of briefs under
 * "briefs" and an optional cursor under "nextCursor". Encoding writes the list through
 * BriefSerializer, and writes the cursor only when it is non-null or the format asks for defaults.
 * Decoding reads fields in whatever order the decoder yields them and records the ones it saw in a
 * bit mask. It then builds the page and fails when the briefs are absent.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.model2

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object BriefPageSerializer : GeneratedSerializer<BriefPage> {
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
        PluginGeneratedSerialDescriptor("ai.impo.client.BriefPage", BriefPageSerializer, 2).apply {
            // The false flag makes briefs required, while true on nextCursor marks it optional, so
            // it may be left out of input and output.
            addElement("briefs", false)
            addElement("nextCursor", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(kotlinx.serialization.builtins.ListSerializer(BriefSerializer) as KSerializer<*>, String.serializer().nullable)

    override fun serialize(encoder: Encoder, value: BriefPage) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeSerializableElement(descriptor, 0, kotlinx.serialization.builtins.ListSerializer(BriefSerializer) as KSerializer<Any?>, value.briefs)
        // A null cursor is left out unless the encoder asks to write defaults.
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.nextCursor != null)
            composite.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.nextCursor)

        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): BriefPage {
        var seenMask = 0
        var field0: List<Brief>? = null
        var field1: String? = null
        val composite = decoder.beginStructure(descriptor)
        var i = 1
        while (i != 0) {
            val index = composite.decodeElementIndex(descriptor)
            when (index) {
                -1 -> i = 0
                0 -> {
                    field0 = composite.decodeSerializableElement(descriptor, 0, kotlinx.serialization.builtins.ListSerializer(BriefSerializer) as KSerializer<Any?>, field0) as List<Brief>
                    seenMask = seenMask or 1
                }
                1 -> {
                    field1 = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), field1)
                    seenMask = seenMask or 2
                }
                else -> throw kotlinx.serialization.UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // Bit 1 of seenMask shows that briefs arrived. Input holding only nextCursor leaves
        // seenMask at 2, so this throws MissingFieldException, while a missing cursor simply stays
        // null.
        return BriefPage(
            briefs = if ((seenMask and 1) == 0) throw MissingFieldException("briefs", "ai.impo.client.BriefPage") else field0!!,
            nextCursor = field1,
        )
    }
}
