// UnknownFieldException is only published for generated serializers.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.intelligence

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Reads and writes PlaceResolver.ModelFile.Base as a fifteen-element structure. The element
 * indexes 0–14 set in descriptor are the same numbers that serialize and deserialize pass, so
 * adding or reordering a field means changing childSerializers, descriptor and both methods
 * together.
 */
@OptIn(InternalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
object ModelFileBaseSerializer : GeneratedSerializer<PlaceResolver.ModelFile.Base> {
    /**
     * Gives one serializer per element, in descriptor order. The first eight come straight from
     * the class's own childSerializers table. Entries 8 and 9 are wrapped as nullable to match the
     * optional basis lists. The last five are built here: three Doubles, a String, and a nullable
     * String for kind.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        // Entries are read through value each time this runs; nothing is kept in this object.
        val nested = PlaceResolver.ModelFile.Base.childSerializers
        return arrayOf(
            nested[0].value, nested[1].value, nested[2].value, nested[3].value,
            nested[4].value, nested[5].value, nested[6].value, nested[7].value,
            (nested[8].value as KSerializer<List<*>>).nullable, (nested[9].value as KSerializer<List<*>>).nullable,
            Double.serializer(), Double.serializer(), Double.serializer(),
            String.serializer(), String.serializer().nullable,
        )
    }

    /**
     * Passing this object as the generated serializer lets the descriptor take its element
     * descriptors from childSerializers. 15 is the element count and must equal the number of
     * addElement calls below.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.cyvidex.intelligence.PlaceResolver.ModelFile.Base",
        ModelFileBaseSerializer,
        15,
    ).also {
        // The second argument marks an element optional; elements 0 through 7 are required lists.
        it.addElement("candidateFeatureNames", false)
        it.addElement("noneFeatureNames", false)
        it.addElement("candidateCoefficients", false)
        it.addElement("candidateMeans", false)
        it.addElement("candidateScales", false)
        it.addElement("noneCoefficients", false)
        it.addElement("noneMeans", false)
        it.addElement("noneScales", false)
        // candidateBasis, noneBasis and kind (8, 9, 14) are the only optional elements, and the
        // only ones serialize may leave out.
        it.addElement("candidateBasis", true)
        it.addElement("noneBasis", true)
        // Elements 10 to 13 are required but primitive: three doubles and featureVersion, written
        // with primitive encoder calls rather than through a serializer.
        it.addElement("noneIntercept", false)
        it.addElement("normalizationClip", false)
        it.addElement("temperature", false)
        it.addElement("featureVersion", false)
        it.addElement("kind", true)
    }

    /**
     * Every element is written between beginStructure and endStructure, in index order.
     */
    override fun serialize(encoder: Encoder, value: PlaceResolver.ModelFile.Base) {
        val composite = encoder.beginStructure(ModelFileBaseSerializer.descriptor)
        val nested = PlaceResolver.ModelFile.Base.childSerializers
        // Elements 0 to 7 are always written, even when a list is empty.
        composite.encodeSerializableElement(ModelFileBaseSerializer.descriptor, 0, nested[0].value as KSerializer<List<*>>, value.candidateFeatureNames)
        composite.encodeSerializableElement(ModelFileBaseSerializer.descriptor, 1, nested[1].value as KSerializer<List<*>>, value.noneFeatureNames)
        composite.encodeSerializableElement(ModelFileBaseSerializer.descriptor, 2, nested[2].value as KSerializer<List<*>>, value.candidateCoefficients)
        composite.encodeSerializableElement(ModelFileBaseSerializer.descriptor, 3, nested[3].value as KSerializer<List<*>>, value.candidateMeans)
        composite.encodeSerializableElement(ModelFileBaseSerializer.descriptor, 4, nested[4].value as KSerializer<List<*>>, value.candidateScales)
        composite.encodeSerializableElement(ModelFileBaseSerializer.descriptor, 5, nested[5].value as KSerializer<List<*>>, value.noneCoefficients)
        composite.encodeSerializableElement(ModelFileBaseSerializer.descriptor, 6, nested[6].value as KSerializer<List<*>>, value.noneMeans)
        composite.encodeSerializableElement(ModelFileBaseSerializer.descriptor, 7, nested[7].value as KSerializer<List<*>>, value.noneScales)
        // A null candidateBasis is left out unless the format asks for defaults to be encoded,
        // while a non-null list is always written. For example, with defaults off a null is
        // omitted, and deserialize then leaves the variable at its null start value.
        if (composite.shouldEncodeElementDefault(ModelFileBaseSerializer.descriptor, 8) || value.candidateBasis != null) {
            composite.encodeNullableSerializableElement(ModelFileBaseSerializer.descriptor, 8, nested[8].value as KSerializer<List<*>>, value.candidateBasis)
        }
        if (composite.shouldEncodeElementDefault(ModelFileBaseSerializer.descriptor, 9) || value.noneBasis != null) {
            composite.encodeNullableSerializableElement(ModelFileBaseSerializer.descriptor, 9, nested[9].value as KSerializer<List<*>>, value.noneBasis)
        }
        // The three doubles and featureVersion have no null or default check and are written every
        // time.
        composite.encodeDoubleElement(ModelFileBaseSerializer.descriptor, 10, value.noneIntercept)
        composite.encodeDoubleElement(ModelFileBaseSerializer.descriptor, 11, value.normalizationClip)
        composite.encodeDoubleElement(ModelFileBaseSerializer.descriptor, 12, value.temperature)
        composite.encodeStringElement(ModelFileBaseSerializer.descriptor, 13, value.featureVersion)
        // kind follows the same rule as the basis lists, but with a String serializer built here
        // rather than taken from the table.
        if (composite.shouldEncodeElementDefault(ModelFileBaseSerializer.descriptor, 14) || value.kind != null) {
            composite.encodeNullableSerializableElement(ModelFileBaseSerializer.descriptor, 14, String.serializer(), value.kind)
        }
        composite.endStructure(ModelFileBaseSerializer.descriptor)
    }

    /**
     * Reads elements in whatever order the decoder reports them and records each one in a bitmask.
     * Once the decoder signals the end, it hands the mask plus the fifteen values to the Base
     * constructor.
     */
    override fun deserialize(decoder: Decoder): PlaceResolver.ModelFile.Base {
        val composite = decoder.beginStructure(ModelFileBaseSerializer.descriptor)
        val nested = PlaceResolver.ModelFile.Base.childSerializers
        // Bit i is set when element i is read, that is 1 shl i. Reading only candidateFeatureNames
        // (0) and featureVersion (13) leaves present = 1 or 8192 = 8193.
        var present = 0
        var candidateFeatureNames: List<*>? = null
        var noneFeatureNames: List<*>? = null
        var candidateCoefficients: List<*>? = null
        var candidateMeans: List<*>? = null
        var candidateScales: List<*>? = null
        var noneCoefficients: List<*>? = null
        var noneMeans: List<*>? = null
        var noneScales: List<*>? = null
        var candidateBasis: List<*>? = null
        var noneBasis: List<*>? = null
        // If an element never appears, its variable keeps this start value: 0.0 for the doubles
        // and null for the lists and strings. Only the mask tells a missing 0.0 apart from a 0.0
        // that was read.
        var noneIntercept = 0.0
        var normalizationClip = 0.0
        var temperature = 0.0
        var featureVersion: String? = null
        var kind: String? = null
        // done stays true until the decoder returns -1, which ends the loop.
        var done = true
        while (done) {
            // Any index outside 0–14 that is not -1 raises UnknownFieldException.
            when (val index = composite.decodeElementIndex(ModelFileBaseSerializer.descriptor)) {
                0 -> {
                    // The value read so far is passed as the previous value. If the key repeats,
                    // the later read replaces the variable and bit 1 is simply set again.
                    candidateFeatureNames = composite.decodeSerializableElement(ModelFileBaseSerializer.descriptor, 0, nested[0].value as KSerializer<List<*>>, candidateFeatureNames)
                    present = present or 1
                }
                1 -> {
                    noneFeatureNames = composite.decodeSerializableElement(ModelFileBaseSerializer.descriptor, 1, nested[1].value as KSerializer<List<*>>, noneFeatureNames)
                    present = present or 2
                }
                2 -> {
                    candidateCoefficients = composite.decodeSerializableElement(ModelFileBaseSerializer.descriptor, 2, nested[2].value as KSerializer<List<*>>, candidateCoefficients)
                    present = present or 4
                }
                3 -> {
                    candidateMeans = composite.decodeSerializableElement(ModelFileBaseSerializer.descriptor, 3, nested[3].value as KSerializer<List<*>>, candidateMeans)
                    present = present or 8
                }
                4 -> {
                    candidateScales = composite.decodeSerializableElement(ModelFileBaseSerializer.descriptor, 4, nested[4].value as KSerializer<List<*>>, candidateScales)
                    present = present or 16
                }
                5 -> {
                    noneCoefficients = composite.decodeSerializableElement(ModelFileBaseSerializer.descriptor, 5, nested[5].value as KSerializer<List<*>>, noneCoefficients)
                    present = present or 32
                }
                6 -> {
                    noneMeans = composite.decodeSerializableElement(ModelFileBaseSerializer.descriptor, 6, nested[6].value as KSerializer<List<*>>, noneMeans)
                    present = present or 64
                }
                7 -> {
                    noneScales = composite.decodeSerializableElement(ModelFileBaseSerializer.descriptor, 7, nested[7].value as KSerializer<List<*>>, noneScales)
                    present = present or 128
                }
                8 -> {
                    // An explicit null still sets bit 256, so the mask records that element 8 was
                    // present even though candidateBasis stays null.
                    candidateBasis = composite.decodeNullableSerializableElement(ModelFileBaseSerializer.descriptor, 8, nested[8].value as KSerializer<List<*>>, candidateBasis)
                    present = present or 256
                }
                9 -> {
                    noneBasis = composite.decodeNullableSerializableElement(ModelFileBaseSerializer.descriptor, 9, nested[9].value as KSerializer<List<*>>, noneBasis)
                    present = present or 512
                }
                10 -> {
                    noneIntercept = composite.decodeDoubleElement(ModelFileBaseSerializer.descriptor, 10)
                    present = present or 1024
                }
                11 -> {
                    normalizationClip = composite.decodeDoubleElement(ModelFileBaseSerializer.descriptor, 11)
                    present = present or 2048
                }
                12 -> {
                    temperature = composite.decodeDoubleElement(ModelFileBaseSerializer.descriptor, 12)
                    present = present or 4096
                }
                13 -> {
                    // Unlike kind, featureVersion is read with a non-nullable string call.
                    featureVersion = composite.decodeStringElement(ModelFileBaseSerializer.descriptor, 13)
                    present = present or 8192
                }
                14 -> {
                    kind = composite.decodeNullableSerializableElement(ModelFileBaseSerializer.descriptor, 14, String.serializer(), kind)
                    present = present or 16384
                }
                -1 -> done = false
                else -> throw UnknownFieldException(index)
            }
        }
        // Called only after the decoder returned -1, pairing with the beginStructure above.
        composite.endStructure(ModelFileBaseSerializer.descriptor)
        // The constructor receives the mask first and then the fifteen values in element order. If
        // element 13 never arrived, featureVersion is still null here and bit 8192 is unset.
        return PlaceResolver.ModelFile.Base(present, candidateFeatureNames, noneFeatureNames, candidateCoefficients, candidateMeans, candidateScales, noneCoefficients,
            noneMeans, noneScales, candidateBasis, noneBasis, noneIntercept, normalizationClip, temperature, featureVersion, kind,
        )
    }
}
