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
import kotlinx.serialization.internal.FloatSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Writes SearchProfile.keywords, categories and places under the element names "names", "labels"
 * and "parents", weightA to weightE under "scale" to "groupCutoff", and tags under "groups".
 * Reading rebuilds SearchProfile from the same nine slots in the same order.
 */
internal object DishesSerializer : GeneratedSerializer<SearchProfile> {
    /**
     * All nine elements are added as non-optional, and their order fixes the indexes used by
     * deserialize and serialize. Element i also owns bit 1 shl i in the seen mask, so "groups" at
     * index 8 owns bit 256.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.cyvidex.intelligence.FoodClassifier.ItemFile.Dishes", this, 9).apply {
            addElement("names", false)
            addElement("labels", false)
            addElement("parents", false)
            addElement("scale", false)
            addElement("otherBias", false)
            addElement("temperature", false)
            addElement("cutoff", false)
            addElement("groupCutoff", false)
            addElement("groups", false)
        }

    /**
     * Slots 0–2 and 8 come from SearchProfile.serializers and slots 3–7 are floats. Array positions must
     * match descriptor indexes.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = SearchProfile.serializers
        return arrayOf(
            serializers[0].value,
            serializers[1].value,
            serializers[2].value,
            FloatSerializer,
            FloatSerializer,
            FloatSerializer,
            FloatSerializer,
            FloatSerializer,
            serializers[8].value,
        )
    }

    /**
     * Elements are taken in whatever order the decoder reports them, until DECODE_DONE. Each
     * branch stores its value and sets its bit, and only after endStructure is the mask checked
     * for completeness.
     */
    override fun deserialize(decoder: Decoder): SearchProfile {
        val input = decoder.beginStructure(descriptor)
        val serializers = SearchProfile.serializers
        var reading = true
        // The mask of decoded elements: bits 0 to 8, so a complete read gives 511, which is 2^9 −
        // 1.
        var seen = 0
        // The lists start as null and are handed back as the previous value if their element
        // appears again. The floats start at 0f, but a missing float still fails the mask check
        // before it is ever used.
        var groups: List<Group>? = null
        var names: List<String>? = null
        var labels: List<String>? = null
        var parents: List<List<Int>>? = null
        var scale = 0f
        var otherBias = 0f
        var temperature = 0f
        var cutoff = 0f
        var groupCutoff = 0f
        while (reading) {
            // Any index outside 0..8 other than DECODE_DONE ends in UnknownFieldException.
            val index = input.decodeElementIndex(descriptor)
            when (index) {
                CompositeDecoder.DECODE_DONE -> reading = false
                0 -> {
                    // The element serializers are typed as KSerializer<*>, so the decoded value is
                    // cast back to its concrete list type.
                    names = input.decodeSerializableElement(descriptor, 0, serializers[0].value, names) as List<String>
                    seen = seen or 1
                }
                1 -> {
                    labels = input.decodeSerializableElement(descriptor, 1, serializers[1].value, labels) as List<String>
                    seen = seen or 2
                }
                2 -> {
                    parents = input.decodeSerializableElement(descriptor, 2, serializers[2].value, parents) as List<List<Int>>
                    seen = seen or 4
                }
                3 -> {
                    scale = input.decodeFloatElement(descriptor, 3)
                    seen = seen or 8
                }
                4 -> {
                    otherBias = input.decodeFloatElement(descriptor, 4)
                    seen = seen or 16
                }
                5 -> {
                    temperature = input.decodeFloatElement(descriptor, 5)
                    seen = seen or 32
                }
                6 -> {
                    cutoff = input.decodeFloatElement(descriptor, 6)
                    seen = seen or 64
                }
                7 -> {
                    groupCutoff = input.decodeFloatElement(descriptor, 7)
                    seen = seen or 128
                }
                8 -> {
                    groups = input.decodeSerializableElement(descriptor, 8, serializers[8].value, groups) as List<Group>
                    seen = seen or 256
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // The structure must be closed before the missing-field check, so the decoder has consumed
        // the whole object even when the check then throws.
        input.endStructure(descriptor)
        // All nine elements are required
        if ((seen and 511) != 511) {
            // Reports the bits that are absent. For example, seen = 255 gives 255 and 511 = 255,
            // so only bit 256 ("groups") is named as missing.
            throwMissingFieldException(seen, 511, descriptor)
        }
        // The constructor takes the seen mask first, then the nine values in descriptor order.
        // Every bit is set here, so each list variable has been assigned by its branch.
        return SearchProfile(
            seen,
            names as List<String>, // names
            labels as List<String>, // labels
            parents as List<List<Int>>, // parents
            scale, // scale
            otherBias, // otherBias
            temperature, // temperature
            cutoff, // cutoff
            groupCutoff, // groupCutoff
            groups as List<Group>, // groups
        )
    }

    /**
     * All nine elements are always written in index order 0 to 8, each value taken from the
     * SearchProfile property paired with that index.
     */
    override fun serialize(encoder: Encoder, value: SearchProfile) {
        val output = encoder.beginStructure(descriptor)
        val serializers = SearchProfile.serializers
        output.encodeSerializableElement(descriptor, 0, serializers[0].value, value.keywords)
        output.encodeSerializableElement(descriptor, 1, serializers[1].value, value.categories)
        output.encodeSerializableElement(descriptor, 2, serializers[2].value, value.places)
        output.encodeFloatElement(descriptor, 3, value.weightA)
        output.encodeFloatElement(descriptor, 4, value.weightB)
        output.encodeFloatElement(descriptor, 5, value.weightC)
        output.encodeFloatElement(descriptor, 6, value.weightD)
        output.encodeFloatElement(descriptor, 7, value.weightE)
        output.encodeSerializableElement(descriptor, 8, serializers[8].value, value.tags)
        output.endStructure(descriptor)
    }
}
