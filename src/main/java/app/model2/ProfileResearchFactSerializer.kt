/*
 * Converts ProfileResearchFact to and from a two-element structure: a required text string and an
 * optional, nullable source string. Encoding always writes text, and writes source only when it is
 * non-null or the format asks for defaults. Decoding accepts elements in any order, records
 * arrivals in a bit mask and rejects input without text; a missing source stays null.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

object ProfileResearchFactSerializer : GeneratedSerializer<ProfileResearchFact> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.ProfileResearchFact", this, 2).apply {
        addElement("text", false)
        // The optional flag lets source be absent from input, leaving it null.
        addElement("source", true)
    }

    override fun serialize(encoder: Encoder, value: ProfileResearchFact) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.text)
        // Example: under a format that skips defaults, source = null gives {"text":"x"}, and a
        // non-null source is written too.
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.source != null) output.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.source)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): ProfileResearchFact {
        val input = decoder.beginStructure(descriptor)
        var seen = 0
        var text: String? = null
        var source: String? = null

        var running = true
        while (running) {
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> {
                    running = false
                }
                0 -> {
                    text = input.decodeStringElement(descriptor, 0)
                    // Bit 1 of seen records text and bit 2 records source; or-ing keeps the
                    // earlier bits.
                    seen = seen or 1
                }
                1 -> {
                    source = input.decodeNullableSerializableElement(descriptor, 1, String.serializer(), source)
                    seen = seen or 2
                }
                else -> throw UnknownFieldException(index)
            }
        }

        input.endStructure(descriptor)
        // "text" is required.
        if ((seen and 1) != 1) throwMissingFieldException(seen, 1, descriptor)
        // Example: input holding only source gives seen = 2, and 2 and 1 = 0, so the check above
        // throws; text is therefore set here.
        return ProfileResearchFact(text = text!!, source = source)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Order and nullability match the descriptor: a non-null String at 0, a nullable one at 1.
        return arrayOf(String.serializer(), String.serializer().nullable)
    }

}
