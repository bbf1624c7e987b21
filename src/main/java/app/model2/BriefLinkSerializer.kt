/*
 * Serializer that turns a link of two strings, title and url, into a two-element structure and
 * back. The descriptor fixes the element indices that serialize and deserialize both use. Decoding
 * records each element that arrives in a bitmask, so incomplete input fails before a BriefLink is
 * built.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object BriefLinkSerializer : GeneratedSerializer<BriefLink> {
    /**
     * Both elements are registered as non-optional (false), which matches the mask of 3 checked
     * after decoding.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("ai.impo.client.BriefLink", this, 2).also { d ->
            d.addElement("title", false)
            d.addElement("url", false)
        }

    override fun serialize(
        encoder: Encoder,
        value: BriefLink,
    ) {
        val d = encoder.beginStructure(descriptor)
        d.encodeStringElement(descriptor, 0, value.title)
        d.encodeStringElement(descriptor, 1, value.url)
        d.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): BriefLink {
        val d = decoder.beginStructure(descriptor)
        // Bit 1 marks title and bit 2 marks url. For input holding only title, seen ends as 1, and
        // 1 and 3 gives 1, not 3, so decoding throws.
        var seen = 0
        var f0: String? = null
        var f1: String? = null
        var index: Int
        var continueLoop = true
        while (continueLoop) {
            // The decoder hands back elements in input order, not index order. A result of -1
            // means the structure is exhausted, and any other index is rejected as unknown.
            when (d.decodeElementIndex(descriptor).also { index = it }) {
                0 -> {
                    f0 = d.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    f1 = d.decodeStringElement(descriptor, 1)
                    seen = seen or 2
                }
                -1 -> continueLoop = false
                else -> throw UnknownFieldException(index)
            }
        }
        d.endStructure(descriptor)
        // Both elements are required.
        if ((seen and 3) != 3) throwMissingFieldException(seen, 3, descriptor)
        return BriefLink(f0!!, f1!!)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer())
}
