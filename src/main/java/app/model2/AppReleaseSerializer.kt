/*
 * Converts AppRelease to and from kotlinx.serialization formats as a structure of four required
 * elements: version, build, url and minimumSystemVersion. The descriptor fixes each element's
 * index. deserialize, serialize and childSerializers all rely on those same indices, so a reorder
 * must be made in all four places together. Decoding accepts elements in whatever order the
 * decoder reports them and records each one in a bitmask. It rejects the input if any element is
 * absent. Encoding always writes all four elements in index order.
 */
package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object AppReleaseSerializer : GeneratedSerializer<AppRelease> {
    /**
     * None of the elements is marked optional, so formats treat all four as required. Their
     * declaration order assigns indices 0 to 3.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("ai.impo.client.AppRelease") {
            element("version", String.serializer().descriptor)
            element("build", Int.serializer().descriptor)
            element("url", String.serializer().descriptor)
            element("minimumSystemVersion", String.serializer().descriptor)
        }

    /**
     * The order here must match the descriptor indices: 0 String, 1 Int, 2 String, 3 String.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        Int.serializer(),
        String.serializer(),
        String.serializer()
    )

    override fun deserialize(decoder: Decoder): AppRelease {
        var version: String? = null
        // The zero is only a placeholder. Whether build arrived is tracked by bit 0x2 of seen1,
        // not by this value.
        var build = 0
        var url: String? = null
        var minimumSystemVersion: String? = null
        // Bit n is set when index n is decoded. For example, input with only version and url
        // leaves 0x1 | 0x4 = 0x5.
        var seen1 = 0
        val composite = decoder.beginStructure(descriptor)
        var cont = true
        while (cont) {
            // The value -1 is the decoder's end-of-structure signal. Any index above 3 means the
            // descriptor and decoder disagree, and it is rejected.
            when (val index = composite.decodeElementIndex(descriptor)) {
                -1 -> cont = false
                0 -> {
                    version = composite.decodeStringElement(descriptor, 0)
                    seen1 = seen1 or 0x1
                }
                1 -> {
                    build = composite.decodeIntElement(descriptor, 1)
                    seen1 = seen1 or 0x2
                }
                2 -> {
                    url = composite.decodeStringElement(descriptor, 2)
                    seen1 = seen1 or 0x4
                }
                3 -> {
                    minimumSystemVersion = composite.decodeStringElement(descriptor, 3)
                    seen1 = seen1 or 0x8
                }
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        composite.endStructure(descriptor)
        // All four fields are required.
        if ((seen1 and 0xF) != 0xF) throwMissingFieldException(seen1, 0xF, descriptor)
        // The non-null assertions cannot fail here, because the mask check has already thrown
        // unless all three strings were set. For example, a missing build leaves 0xD, and 0xD !=
        // 0xF.
        return AppRelease(version!!, build, url!!, minimumSystemVersion!!)
    }

    /**
     * Every element is written without any default check, matching the all-required decoding side.
     */
    override fun serialize(encoder: Encoder, value: AppRelease) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.version)
        composite.encodeIntElement(descriptor, 1, value.build)
        composite.encodeStringElement(descriptor, 2, value.url)
        composite.encodeStringElement(descriptor, 3, value.minimumSystemVersion)
        composite.endStructure(descriptor)
    }
}
