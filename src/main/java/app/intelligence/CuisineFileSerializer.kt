// UnknownFieldException and PluginGeneratedSerialDescriptor are only published for generated serializers.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.intelligence

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/** Serializer for [CuisineFile]. */
internal object CuisineFileSerializer : GeneratedSerializer<CuisineFile> {
    /**
     * Declares seven elements in a fixed order, and these indices must line up with
     * childSerializers, deserialize and serialize. Only dishMass and venueMass are marked
     * optional, so input may leave them out; the other five are declared required.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.cyvidex.intelligence.FoodClassifier.CuisineFile", this, 7).apply {
        addElement("cuisines", false)
        addElement("dishCuisines", false)
        addElement("regionalCuisines", false)
        addElement("venueCuisines", false)
        addElement("dishMass", true)
        addElement("venueMass", true)
        addElement("recipe", false)
    }

    /**
     * Element serializers in descriptor order: 0 to 3 are resolved from CuisineFile's lazy
     * serializer table, 4 and 5 accept null doubles, and 6 is a plain string.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        CuisineFile.serializers[0].value,
        CuisineFile.serializers[1].value,
        CuisineFile.serializers[2].value,
        CuisineFile.serializers[3].value,
        Double.serializer().nullable,
        Double.serializer().nullable,
        String.serializer(),
    )

    /**
     * Reads the elements in whatever order the decoder yields them and records each index seen in
     * a bit mask. It then passes that mask, together with the values read, to CuisineFile's
     * constructor.
     */
    override fun deserialize(decoder: Decoder): CuisineFile {
        val decoder2 = decoder.beginStructure(descriptor)
        val serializers = CuisineFile.serializers
        // Bit mask of the elements present in the input.
        var seen = 0
        // Each local starts as null and stays null if its element never appears, so the
        // constructor receives null for every missing element.
        var cuisines: Map<String, app.model3.CuisineImage>? = null
        var dishCuisines: Map<String, app.model3.CuisineImage>? = null
        var regionalCuisines: Map<String, app.model3.CuisineImage>? = null
        var venueCuisines: Map<String, app.model3.CuisineImage>? = null
        var dishMass: Double? = null
        var venueMass: Double? = null
        var recipe: String? = null

        // decodeElementIndex returns -1 once the structure has no more elements, which ends the
        // loop.
        while (true) {
            when (val idx = decoder2.decodeElementIndex(descriptor)) {
                -1 -> break
                0 -> {
                    // Passes the value read so far as the previous value, then records bit 1. For
                    // example, input holding only cuisines and recipe ends with seen = 1 or 0x40 =
                    // 0x41.
                    cuisines = decoder2.decodeSerializableElement(descriptor, 0, serializers[0].value, cuisines) as Map<String, app.model3.CuisineImage>?
                    seen = seen or 1
                }
                1 -> {
                    dishCuisines = decoder2.decodeSerializableElement(descriptor, 1, serializers[1].value, dishCuisines) as Map<String, app.model3.CuisineImage>?
                    seen = seen or 2
                }
                2 -> {
                    regionalCuisines = decoder2.decodeSerializableElement(descriptor, 2, serializers[2].value, regionalCuisines) as Map<String, app.model3.CuisineImage>?
                    seen = seen or 4
                }
                3 -> {
                    venueCuisines = decoder2.decodeSerializableElement(descriptor, 3, serializers[3].value, venueCuisines) as Map<String, app.model3.CuisineImage>?
                    seen = seen or 8
                }
                4 -> {
                    // Uses the nullable decode, so an explicit null in the input is accepted and
                    // still sets bit 0x10.
                    dishMass = decoder2.decodeNullableSerializableElement(descriptor, 4, Double.serializer(), dishMass) as Double?
                    seen = seen or 0x10
                }
                5 -> {
                    venueMass = decoder2.decodeNullableSerializableElement(descriptor, 5, Double.serializer(), venueMass) as Double?
                    seen = seen or 0x20
                }
                6 -> {
                    // Decoded as a non-null string, so recipe cannot be read as null here.
                    recipe = decoder2.decodeStringElement(descriptor, 6)
                    seen = seen or 0x40
                }
                else -> throw UnknownFieldException(idx)
            }
        }
        // endStructure must run after the loop so the decoder can close the structure before the
        // result is built.
        decoder2.endStructure(descriptor)
        return CuisineFile(seen, cuisines, dishCuisines, regionalCuisines, venueCuisines, dishMass, venueMass, recipe)
    }

    /**
     * The stored serializers are typed KSerializer<*>, so they are cast to KSerializer<Any?>
     * before they can encode a value.
     */
    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: CuisineFile) {
        val encoder2 = encoder.beginStructure(descriptor)
        val serializers = CuisineFile.serializers

        encoder2.encodeSerializableElement(descriptor, 0, serializers[0].value as KSerializer<Any?>, value.cuisines)
        encoder2.encodeSerializableElement(descriptor, 1, serializers[1].value as KSerializer<Any?>, value.dishCuisines)
        encoder2.encodeSerializableElement(descriptor, 2, serializers[2].value as KSerializer<Any?>, value.regionalCuisines)
        encoder2.encodeSerializableElement(descriptor, 3, serializers[3].value as KSerializer<Any?>, value.venueCuisines)
        // Writes dishMass only when it is non-null or the encoder is set to write defaults. For
        // example, a null dishMass with an encoder that skips defaults leaves out the key, and
        // decoding it back gives null again with bit 0x10 unset.
        if (encoder2.shouldEncodeElementDefault(descriptor, 4) || value.dishMass != null) {
            encoder2.encodeNullableSerializableElement(descriptor, 4, Double.serializer(), value.dishMass)
        }
        if (encoder2.shouldEncodeElementDefault(descriptor, 5) || value.venueMass != null) {
            encoder2.encodeNullableSerializableElement(descriptor, 5, Double.serializer(), value.venueMass)
        }
        // recipe is always written, last, at index 6.
        encoder2.encodeStringElement(descriptor, 6, value.recipe)
        encoder2.endStructure(descriptor)
    }
}
