// UnknownFieldException and PluginGeneratedSerialDescriptor are only published for generated serializers.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.intelligence

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Reads and writes Home as two required strings, city and countryCode, with no defaults.
 */
@OptIn(InternalSerializationApi::class)
object LifeSummaryHomeSerializer : GeneratedSerializer<Home> {
    /**
     * Index 0 is city and index 1 is countryCode. Neither element is optional, so both must be
     * present in the input.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.cyvidex.intelligence.LifeSummary.Home") {
            element("city", String.serializer().descriptor)
            element("countryCode", String.serializer().descriptor)
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(String.serializer(), String.serializer())

    /**
     * The loop decodes elements in any order until DECODE_DONE, setting bit 1 for city and bit 2
     * for countryCode. Input with only city leaves seen = 1, and since 1 and 3 is not 3, a
     * missing-field exception naming countryCode is thrown before any Home is built.
     */
    override fun deserialize(decoder: Decoder): Home {
        val composite = decoder.beginStructure(descriptor)
        var reading = true
        var seen = 0
        var city: String? = null
        var countryCode: String? = null
        while (reading) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> reading = false
                0 -> {
                    city = composite.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    countryCode = composite.decodeStringElement(descriptor, 1)
                    seen = seen or 2
                }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // Both fields are required.
        if ((seen and 3) != 3) throwMissingFieldException(seen, 3, descriptor)
        // The !! relies on the check above having confirmed both strings were read.
        val home = Home(city!!, countryCode!!)
        return home
    }

    /**
     * Both strings are always written, in descriptor order, with no default skipping.
     */
    override fun serialize(encoder: Encoder, value: Home) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.city)
        composite.encodeStringElement(descriptor, 1, value.countryCode)
        composite.endStructure(descriptor)
    }
}
