// UnknownFieldException and PluginGeneratedSerialDescriptor are only published for generated serializers.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.intelligence

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.serializer

/**
 * Serializes an ImageFeatureSet as a nine-element structure: four collections whose serializers
 * come from ImageFeatureSet.fieldSerializers, an Int, three Floats and a veto list handled by
 * VetoesSerializer. deserialize collects each element into a local and sets a bit in seen for it.
 * It then passes the mask and all values to the ImageFeatureSet constructor, which does the
 * required-field check. serialize writes the same nine indices from the instance's properties. The
 * descriptor order, childSerializers, the when branches and the encode calls all rely on one
 * shared index numbering.
 */
internal object IngredientsSerializer : GeneratedSerializer<ImageFeatureSet> {
    /**
     * The count 9 must match the addElement calls, and every element is declared required.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.cyvidex.intelligence.FoodClassifier.ItemFile.Ingredients", this, 9).apply {
        addElement("names", isOptional = false)
        addElement("labels", isOptional = false)
        addElement("thresholds", isOptional = false)
        addElement("parents", isOptional = false)
        addElement("maximum", isOptional = false)
        addElement("attentionScale", isOptional = false)
        addElement("matchScale", isOptional = false)
        addElement("vectorScale", isOptional = false)
        addElement("vetoes", isOptional = false)
    }

    /**
     * Indices 0 to 3 reuse the class's own field serializers, so encoding, decoding and the
     * descriptor agree on those collection types. Index 8 uses VetoesSerializer.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        ImageFeatureSet.fieldSerializers[0].value, ImageFeatureSet.fieldSerializers[1].value, ImageFeatureSet.fieldSerializers[2].value,
        ImageFeatureSet.fieldSerializers[3].value, serializer<Int>(), serializer<Float>(), serializer<Float>(), serializer<Float>(),
        VetoesSerializer,
    )

    override fun deserialize(decoder: Decoder): ImageFeatureSet = decoder.decodeStructure(descriptor) {
        // Collection fields start as null and scalar fields as zero until their key is read. The
        // constructor receives them as they are, together with the mask.
        var names: List<String>? = null
        var tiers: List<String>? = null
        var thresholds: List<Float>? = null
        var parents: Map<String, List<String>>? = null
        var maximum = 0
        var attentionScale = 0f
        var matchScale = 0f
        var vectorScale = 0f
        var vetoes: VetoList? = null
        // Bit i is set once index i has been read; ImageFeatureSet rejects a mask without all nine.
        var seen = 0
        var complete = false
        while (!complete) {
            when (val index = decodeElementIndex(descriptor)) {
                // The current local is passed as the previous value. The decoded result is cast
                // unchecked to the expected collection type.
                0 -> { names = decodeSerializableElement(descriptor, 0, ImageFeatureSet.fieldSerializers[0].value, names) as List<String>; seen = seen or 1 }
                1 -> { tiers = decodeSerializableElement(descriptor, 1, ImageFeatureSet.fieldSerializers[1].value, tiers) as List<String>; seen = seen or 2 }
                2 -> { thresholds = decodeSerializableElement(descriptor, 2, ImageFeatureSet.fieldSerializers[2].value, thresholds) as List<Float>; seen = seen or 4 }
                3 -> { parents = decodeSerializableElement(descriptor, 3, ImageFeatureSet.fieldSerializers[3].value, parents) as Map<String, List<String>>; seen = seen or 8 }
                4 -> { maximum = decodeIntElement(descriptor, 4); seen = seen or 16 }
                5 -> { attentionScale = decodeFloatElement(descriptor, 5); seen = seen or 32 }
                6 -> { matchScale = decodeFloatElement(descriptor, 6); seen = seen or 64 }
                7 -> { vectorScale = decodeFloatElement(descriptor, 7); seen = seen or 128 }
                // Index 8 sets bit 256. A payload carrying the other eight keys but no vetoes
                // therefore ends with seen = 255 instead of 511.
                8 -> { vetoes = decodeSerializableElement(descriptor, 8, VetoesSerializer, vetoes); seen = seen or 256 }
                CompositeDecoder.DECODE_DONE -> complete = true
                else -> throw UnknownFieldException(index)
            }
        }
        // Any missing key fails ImageFeatureSet's mask check.
        ImageFeatureSet(seen, names, tiers, thresholds, parents, maximum, attentionScale, matchScale, vectorScale, vetoes)
    }

    /**
     * All nine elements are always written. The names, ids, biases, extras, count, minValue,
     * maxValue, scale and transform properties fill slots 0 through 8, in the order of the
     * descriptor's names.
     */
    override fun serialize(encoder: Encoder, value: ImageFeatureSet) = encoder.encodeStructure(descriptor) {
        encodeSerializableElement(descriptor, 0, ImageFeatureSet.fieldSerializers[0].value, value.names)
        encodeSerializableElement(descriptor, 1, ImageFeatureSet.fieldSerializers[1].value, value.ids)
        encodeSerializableElement(descriptor, 2, ImageFeatureSet.fieldSerializers[2].value, value.biases)
        encodeSerializableElement(descriptor, 3, ImageFeatureSet.fieldSerializers[3].value, value.extras)
        encodeIntElement(descriptor, 4, value.count)
        encodeFloatElement(descriptor, 5, value.minValue)
        encodeFloatElement(descriptor, 6, value.maxValue)
        encodeFloatElement(descriptor, 7, value.scale)
        encodeSerializableElement(descriptor, 8, VetoesSerializer, value.transform)
    }
}
