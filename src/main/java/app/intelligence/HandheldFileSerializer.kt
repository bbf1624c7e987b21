// UnknownFieldException is only published for generated serializers.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.intelligence

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Hand-written serializer for FeatureRecord over a six-element structure. Element indices 0 to 5
 * are shared by the descriptor, childSerializers, deserialize and serialize, so changing the order
 * in one place means changing it in all four.
 */
@Suppress("UNCHECKED_CAST")
public object HandheldFileSerializer : GeneratedSerializer<FeatureRecord> {
    /**
     * Every element is added as not optional, yet deserialize raises no missing-field error:
     * absent elements reach the constructor as null, or as 0.0f for threshold.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.cyvidex.intelligence.LinearHeads.HandheldFile", this, 6).apply {
        addElement("prompts", false)
        addElement("vectors", false)
        addElement("means", false)
        addElement("standardDeviations", false)
        addElement("threshold", false)
        addElement("recipe", false)
    }

    /**
     * The four list serializers come from .value of entries 0 to 3 of FeatureRecord.serializers,
     * the same entries that deserialize and serialize use for those indices.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(FeatureRecord.serializers[0].value, FeatureRecord.serializers[1].value, FeatureRecord.serializers[2].value, FeatureRecord.serializers[3].value, Float.serializer(), String.serializer())

    override fun deserialize(decoder: Decoder): FeatureRecord {
        val composite = decoder.beginStructure(descriptor)
        // Bitmask of decoded elements, with bit i for index i (1, 2, 4, 8, 0x10, 0x20); it is
        // passed to the FeatureRecord constructor as its first argument.
        var seen = 0
        var prompts: List<*>? = null
        var vectors: List<*>? = null
        var means: List<*>? = null
        var standardDeviations: List<*>? = null
        var threshold = 0.0f
        var recipe: String? = null
        var reading = true
        while (reading) {
            val index = composite.decodeElementIndex(descriptor)
            // -1 is the decoder's end-of-structure signal. An index read twice overwrites the
            // earlier value, and the earlier value is passed to decodeSerializableElement as the
            // old value.
            when (index) {
                -1 -> reading = false
                0 -> {
                    prompts = composite.decodeSerializableElement(descriptor, 0, FeatureRecord.serializers[0].value, prompts) as List<*>?
                    seen = seen or 1
                }
                1 -> {
                    vectors = composite.decodeSerializableElement(descriptor, 1, FeatureRecord.serializers[1].value, vectors) as List<*>?
                    seen = seen or 2
                }
                2 -> {
                    means = composite.decodeSerializableElement(descriptor, 2, FeatureRecord.serializers[2].value, means) as List<*>?
                    seen = seen or 4
                }
                3 -> {
                    standardDeviations = composite.decodeSerializableElement(descriptor, 3, FeatureRecord.serializers[3].value, standardDeviations) as List<*>?
                    seen = seen or 8
                }
                4 -> {
                    threshold = composite.decodeFloatElement(descriptor, 4)
                    seen = seen or 0x10
                }
                5 -> {
                    recipe = composite.decodeStringElement(descriptor, 5)
                    seen = seen or 0x20
                }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // Example: input holding only threshold and recipe yields seen = 0x30, with all four lists
        // null.
        return FeatureRecord(seen, prompts, vectors, means, standardDeviations, threshold, recipe)
    }

    /**
     * Writes all six elements in index order, each with the serializer childSerializers lists for
     * that index; the casts to KSerializer<Any?> let the wildcard-typed serializers accept the
     * property values.
     */
    override fun serialize(encoder: Encoder, value: FeatureRecord) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeSerializableElement(descriptor, 0, FeatureRecord.serializers[0].value as KSerializer<Any?>, value.vectors)
        composite.encodeSerializableElement(descriptor, 1, FeatureRecord.serializers[1].value as KSerializer<Any?>, value.boxes)
        composite.encodeSerializableElement(descriptor, 2, FeatureRecord.serializers[2].value as KSerializer<Any?>, value.masks)
        composite.encodeSerializableElement(descriptor, 3, FeatureRecord.serializers[3].value as KSerializer<Any?>, value.landmarks)
        composite.encodeFloatElement(descriptor, 4, value.score)
        composite.encodeStringElement(descriptor, 5, value.label)
        composite.endStructure(descriptor)
    }
}
