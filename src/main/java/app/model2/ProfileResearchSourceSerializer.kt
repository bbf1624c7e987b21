/*
 * Serializer for ProfileResearchSource, which has an optional title and a required url, both
 * strings. The descriptor marks title optional. deserialize falls back to an empty title when it
 * is absent and throws only when url is missing. serialize skips a title equal to that empty
 * default unless the encoder asks for defaults, so an empty title is normally left out of the
 * output.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer

object ProfileResearchSourceSerializer : GeneratedSerializer<ProfileResearchSource> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.ProfileResearchSource") {
        val c = childSerializers()
        // isOptional lets input omit title; the fallback value itself is supplied in deserialize.
        element("title", c[0].descriptor, isOptional = true)
        element("url", c[1].descriptor)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(String.serializer(), String.serializer())
    }

    override fun deserialize(decoder: Decoder): ProfileResearchSource {
        val compositeDecoder: CompositeDecoder = decoder.beginStructure(descriptor)
        var reading = true
        var seenMask = 0
        var nullTitle: String? = null
        var nullUrl: String? = null
        while (reading) {
            val i = compositeDecoder.decodeElementIndex(descriptor)
            when (i) {
                -1 -> reading = false
                0 -> {
                    nullTitle = compositeDecoder.decodeStringElement(descriptor, 0)
                    seenMask = seenMask or 1
                }
                1 -> {
                    nullUrl = compositeDecoder.decodeStringElement(descriptor, 1)
                    seenMask = seenMask or 2
                }
                else -> throw SerializationException("An unknown field for index $i")
            }
        }
        compositeDecoder.endStructure(descriptor)
        // only "url" is required; "title" defaults to an empty string
        if ((seenMask and 2) != 2) {
            // Only the url bit is tested; for example, input with just a title gives seenMask 1, 1
            // and 2 is 0, and this throws.
            throwMissingFieldException(seenMask, 2, descriptor)
        }
        // An absent title becomes the same empty default that serialize omits.
        return ProfileResearchSource(nullTitle ?: "", nullUrl!!)
    }

    override fun serialize(encoder: Encoder, value: ProfileResearchSource) {
        val compositeEncoder: CompositeEncoder = encoder.beginStructure(descriptor)
        val str: String = value.title
        // shouldEncodeElementDefault is true when the format is configured to encode defaults;
        // otherwise an empty title is skipped.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 0) || str != "") {
            compositeEncoder.encodeStringElement(descriptor, 0, str)
        }
        compositeEncoder.encodeStringElement(descriptor, 1, value.url)
        compositeEncoder.endStructure(descriptor)
    }
}
