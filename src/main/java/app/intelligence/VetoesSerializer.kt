// UnknownFieldException and PluginGeneratedSerialDescriptor are only published for generated serializers.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.intelligence

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Hand-written serializer for VetoList with four elements, all of them declared required.
 */
internal object VetoesSerializer : GeneratedSerializer<VetoList> {
    /**
     * Serial name and element names; the indices 0 to 3 given here are the ones the read and write
     * paths below use.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.cyvidex.intelligence.FoodClassifier.ItemFile.Vetoes", this, 4,
    ).apply {
        addElement("drinks", false)
        addElement("savory", false)
        addElement("sweet", false)
        addElement("rules", false)
    }

    /**
     * Each element's serializer comes from VetoList's lazy table and is resolved when first
     * accessed.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        VetoList.serializers[0].value,
        VetoList.serializers[1].value,
        VetoList.serializers[2].value,
        VetoList.serializers[3].value,
    )

    /**
     * Reads elements in any order, ORs each index's bit into a mask and passes that mask to
     * VetoList's constructor. For example, input with only drinks and rules ends with seen = 1 or
     * 8 = 9.
     */
    override fun deserialize(decoder: Decoder): VetoList {
        val decoder2 = decoder.beginStructure(descriptor)
        val serializers = VetoList.serializers
        // Bit mask of the elements present in the input.
        var seen = 0
        // Each local stays null if its element is absent, and is passed to the constructor as
        // null.
        var drinks: List<String>? = null
        var savory: List<String>? = null
        var sweet: List<String>? = null
        var rules: Map<String, List<String>>? = null

        // The loop ends when decodeElementIndex returns -1.
        while (true) {
            when (val index = decoder2.decodeElementIndex(descriptor)) {
                -1 -> break
                0 -> {
                    drinks = decoder2.decodeSerializableElement(
                        descriptor, 0, serializers[0].value, drinks,
                    ) as List<String>?
                    seen = seen or 1
                }
                1 -> {
                    savory = decoder2.decodeSerializableElement(
                        descriptor, 1, serializers[1].value, savory,
                    ) as List<String>?
                    seen = seen or 2
                }
                2 -> {
                    sweet = decoder2.decodeSerializableElement(
                        descriptor, 2, serializers[2].value, sweet,
                    ) as List<String>?
                    seen = seen or 4
                }
                3 -> {
                    // Element 3 is a map from string keys to lists of strings.
                    rules = decoder2.decodeSerializableElement(
                        descriptor, 3, serializers[3].value, rules,
                    ) as Map<String, List<String>>?
                    seen = seen or 8
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // Closes the structure before the result is built.
        decoder2.endStructure(descriptor)
        return VetoList(seen, drinks, savory, sweet, rules)
    }

    /**
     * Writes all four elements in index order on every call, with no check for defaults.
     */
    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: VetoList) {
        val encoder2 = encoder.beginStructure(descriptor)
        val serializers = VetoList.serializers
        encoder2.encodeSerializableElement(descriptor, 0, serializers[0].value as KSerializer<Any?>, value.drinks)
        encoder2.encodeSerializableElement(descriptor, 1, serializers[1].value as KSerializer<Any?>, value.savory)
        encoder2.encodeSerializableElement(descriptor, 2, serializers[2].value as KSerializer<Any?>, value.sweet)
        // The "rules" element is written from value.categoriesByItem.
        encoder2.encodeSerializableElement(descriptor, 3, serializers[3].value as KSerializer<Any?>, value.categoriesByItem)
        encoder2.endStructure(descriptor)
    }
}
