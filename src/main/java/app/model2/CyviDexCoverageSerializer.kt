/*
 * Converts CyviDexCoverage to and from any kotlinx.serialization format by hand, through a
 * twelve-element class descriptor. The descriptor, childSerializers(), serialize() and
 * deserialize() all address fields by the same index, so the name, type and value at each index
 * must agree across all four. serialize() writes an element only when the encoder asks for
 * defaults or when the value differs from its default. deserialize() starts from those same
 * defaults, so omitted elements read back as the values that were left out. Reordering one of
 * these lists without the others would pair names with the wrong types or values.
 */
package app.model2

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object CyviDexCoverageSerializer : GeneratedSerializer<CyviDexCoverage> {
    /**
     * The descriptor is built once, when the object is initialised. Every element is optional, so
     * decoders accept input that leaves any of them out.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("ai.impo.client.CyviDexCoverage") {
            // Each element's descriptor comes from childSerializers(), so c[i] must be the
            // serializer for index i. For example, c[1] is the nullable Int that describes total.
            val c = childSerializers()
            element("indexed", c[0].descriptor, isOptional = true)
            element("total", c[1].descriptor, isOptional = true)
            element("photos", c[2].descriptor, isOptional = true)
            element("videos", c[3].descriptor, isOptional = true)
            element("screenshots", c[4].descriptor, isOptional = true)
            element("oldest", c[5].descriptor, isOptional = true)
            element("newest", c[6].descriptor, isOptional = true)
            element("scope", c[7].descriptor, isOptional = true)
            element("access", c[8].descriptor, isOptional = true)
            element("people", c[9].descriptor, isOptional = true)
            element("places", c[10].descriptor, isOptional = true)
            element("complete", c[11].descriptor, isOptional = true)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        val intSerializer = Int.serializer()
        val nullableInt = intSerializer.nullable
        val sString = String.serializer()
        val oldestSerializer = sString.nullable
        val newestSerializer = sString.nullable
        val booleanSerializer = Boolean.serializer()
        // The order is fixed by index: 0 indexed, 1 total, 2 to 4 the media counts, 5 and 6 oldest
        // and newest, 7 and 8 scope and access, 9 to 11 the flags.
        return arrayOf(
            intSerializer, nullableInt, intSerializer, intSerializer, intSerializer,
            oldestSerializer, newestSerializer, sString, sString,
            booleanSerializer, booleanSerializer, booleanSerializer
        )
    }

    override fun serialize(encoder: Encoder, value: CyviDexCoverage) {
        val desc = descriptor
        // Every element is written between this beginStructure and the endStructure at the end,
        // each under its descriptor index.
        val output = encoder.beginStructure(desc)
        // An element is skipped when it equals its default and the encoder does not ask for
        // defaults. For instance, indexed = 0 is left out, while indexed = 5 is written.
        if (output.shouldEncodeElementDefault(desc, 0) || value.indexed != 0) output.encodeIntElement(desc, 0, value.indexed)
        // A null total is omitted under the same rule. When defaults are requested, null itself is
        // written through the nullable path.
        if (output.shouldEncodeElementDefault(desc, 1) || value.total != null) output.encodeNullableSerializableElement(desc, 1, Int.serializer(), value.total)
        if (output.shouldEncodeElementDefault(desc, 2) || value.photos != 0) output.encodeIntElement(desc, 2, value.photos)
        if (output.shouldEncodeElementDefault(desc, 3) || value.videos != 0) output.encodeIntElement(desc, 3, value.videos)
        if (output.shouldEncodeElementDefault(desc, 4) || value.screenshots != 0) output.encodeIntElement(desc, 4, value.screenshots)
        if (output.shouldEncodeElementDefault(desc, 5) || value.oldest != null) output.encodeNullableSerializableElement(desc, 5, String.serializer(), value.oldest)
        if (output.shouldEncodeElementDefault(desc, 6) || value.newest != null) output.encodeNullableSerializableElement(desc, 6, String.serializer(), value.newest)
        // String defaults compare by value: a scope of "recent" is omitted, and any other text,
        // such as "all", is written.
        if (output.shouldEncodeElementDefault(desc, 7) || value.scope != "recent") output.encodeStringElement(desc, 7, value.scope)
        if (output.shouldEncodeElementDefault(desc, 8) || value.access != "full") output.encodeStringElement(desc, 8, value.access)
        // The flags default to false, so unless defaults are forced, only true values reach the
        // output.
        if (output.shouldEncodeElementDefault(desc, 9) || value.people) output.encodeBooleanElement(desc, 9, value.people)
        if (output.shouldEncodeElementDefault(desc, 10) || value.places) output.encodeBooleanElement(desc, 10, value.places)
        if (output.shouldEncodeElementDefault(desc, 11) || value.complete) output.encodeBooleanElement(desc, 11, value.complete)
        output.endStructure(desc)
    }

    override fun deserialize(decoder: Decoder): CyviDexCoverage {
        val desc = descriptor
        val input = decoder.beginStructure(desc)
        // Fields missing from the input keep the defaults that serialize() leaves out.
        var indexed = 0
        var total: Int? = null
        var photos = 0
        var videos = 0
        var screenshots = 0
        var oldest: String? = null
        var newest: String? = null
        var scope = "recent"
        var access = "full"
        var people = false
        var places = false
        var complete = false
        var loop = true
        // Elements are read in whatever order the decoder reports them, until it returns -1 for
        // done. A repeated element overwrites the earlier value, and any index outside 0 to 11
        // throws SerializationException.
        while (loop) {
            when (val index = input.decodeElementIndex(desc)) {
                -1 -> loop = false
                0 -> {
                    indexed = input.decodeIntElement(desc, 0)
                }
                1 -> {
                    // The current value is passed as the previous one. The decoded result,
                    // including an explicit null, replaces it.
                    total = input.decodeNullableSerializableElement(desc, 1, Int.serializer(), total)
                }
                2 -> {
                    photos = input.decodeIntElement(desc, 2)
                }
                3 -> {
                    videos = input.decodeIntElement(desc, 3)
                }
                4 -> {
                    screenshots = input.decodeIntElement(desc, 4)
                }
                5 -> {
                    oldest = input.decodeNullableSerializableElement(desc, 5, String.serializer(), oldest)
                }
                6 -> {
                    newest = input.decodeNullableSerializableElement(desc, 6, String.serializer(), newest)
                }
                7 -> {
                    scope = input.decodeStringElement(desc, 7)
                }
                8 -> {
                    access = input.decodeStringElement(desc, 8)
                }
                9 -> {
                    people = input.decodeBooleanElement(desc, 9)
                }
                10 -> {
                    places = input.decodeBooleanElement(desc, 10)
                }
                11 -> {
                    complete = input.decodeBooleanElement(desc, 11)
                }
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        // The structure is closed before the object is built, so errors the decoder raises at the
        // end surface before any value is returned.
        input.endStructure(desc)
        // The arguments are positional, so they follow the constructor's parameter order. Changing
        // that order without updating this call would silently swap same-typed values, such as
        // photos and videos.
        return CyviDexCoverage(
            indexed, total, photos, videos, screenshots, oldest, newest, scope, access,
            people, places, complete
        )
    }
}
