/*
 * Converts BriefContent to and from a structure with one required element, cards, a list whose
 * items go through BriefCardSerializer. Serialization always writes cards. Deserialization reads
 * element indices until the decoder reports done, then throws if cards never appeared. The
 * file-level suppression lets the code use kotlinx.serialization's internal descriptor class and
 * its missing-field helper.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

object BriefContentSerializer : GeneratedSerializer<BriefContent> {
    /**
     * Index 0 here is the index that serialize, deserialize and childSerializers use for cards,
     * and the false flag marks it as not optional in the descriptor.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.BriefContent", this, 1).apply {
        addElement("cards", false)
    }

    override fun serialize(encoder: Encoder, value: BriefContent) {
        val output = encoder.beginStructure(descriptor)
        output.encodeSerializableElement(descriptor, 0, kotlinx.serialization.builtins.ListSerializer(BriefCardSerializer), value.cards)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): BriefContent {
        val input = decoder.beginStructure(descriptor)
        var seen = 0
        var cards: List<app.model2.BriefCard>? = null

        var running = true
        while (running) {
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> {
                    running = false
                }
                0 -> {
                    // Passing the current cards hands any list already decoded to the list
                    // serializer if the key repeats; seen is set only after the decode returns.
                    cards = input.decodeSerializableElement(descriptor, 0, kotlinx.serialization.builtins.ListSerializer(BriefCardSerializer), cards)
                    seen = 1
                }
                else -> throw UnknownFieldException(index)
            }
        }

        input.endStructure(descriptor)
        // "cards" is required.
        if ((seen and 1) != 1) throwMissingFieldException(seen, 1, descriptor)
        // Example: {"cards":[]} sets seen to 1 and returns an empty list, while {} leaves seen at
        // 0 and throws above, so cards is non-null here.
        return BriefContent(cards = cards!!)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Holds one entry, in descriptor order, for the single cards element.
        return arrayOf(kotlinx.serialization.builtins.ListSerializer(BriefCardSerializer))
    }

}
