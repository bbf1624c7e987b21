// UnknownFieldException and PluginGeneratedSerialDescriptor are only published for generated serializers.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.intelligence

import kotlinx.serialization.ExperimentalSerializationApi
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
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Reads and writes LabelScorer.FilterFile as sixteen elements addressed by index. The descriptor,
 * childSerializers, deserialize and serialize must all keep the same index order, because each
 * element is matched by position and never by name.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object FilterFileSerializer : GeneratedSerializer<LabelScorer.FilterFile> {
    /**
     * Elements 10 to 12 (intercept, threshold, sceneThreshold) share this one Double serializer.
     */
    private val valueSerializer = Double.serializer()
    /**
     * The nullable form is used only for element 13, so that childSerializers reports
     * identitySHA256 as able to hold null.
     */
    private val hashSerializer = String.serializer().nullable

    /**
     * The element count passed here must equal the number of addElement calls that follow.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.cyvidex.intelligence.LabelScorer.FilterFile",
        this,
        16,
    ).also {
        // The second argument of addElement marks an element as optional, and only identitySHA256
        // is given true.
        it.addElement("conceptIDs", false)
        it.addElement("frameMean", false)
        it.addElement("frameDeviation", false)
        it.addElement("regionMean", false)
        it.addElement("regionDeviation", false)
        it.addElement("prior", false)
        it.addElement("features", false)
        it.addElement("weights", false)
        it.addElement("means", false)
        it.addElement("deviations", false)
        it.addElement("intercept", false)
        it.addElement("threshold", false)
        it.addElement("sceneThreshold", false)
        it.addElement("identitySHA256", true)
        it.addElement("modelIdentity", false)
        it.addElement("recipe", false)
    }

    /**
     * Indexes 0 to 9 take their serializers, in order, from FilterFile.serializers through each
     * lazy's value. Then come three doubles, the nullable hash and two strings.
     */
    override fun childSerializers(): Array<KSerializer<*>> = buildList<KSerializer<*>> {
        for (index in 0 until 10) add(LabelScorer.FilterFile.serializers[index].value)
        add(valueSerializer)
        add(valueSerializer)
        add(valueSerializer)
        add(hashSerializer)
        add(String.serializer())
        add(String.serializer())
    }.toTypedArray()

    /**
     * Elements may arrive in any order, and each one is stored by its index. Completeness is
     * checked only after the structure ends.
     */
    override fun deserialize(decoder: Decoder): LabelScorer.FilterFile {
        val input = decoder.beginStructure(descriptor)
        val serializers = LabelScorer.FilterFile.serializers
        var conceptIDs: List<String>? = null
        var frameMean: List<Double>? = null
        var frameDeviation: List<Double>? = null
        var regionMean: List<Double>? = null
        var regionDeviation: List<Double>? = null
        var prior: List<Double>? = null
        var features: List<Double>? = null
        var weights: List<Double>? = null
        var means: List<Double>? = null
        var deviations: List<Double>? = null
        // These 0.0 starting values never reach the result unread, because the mask check below
        // requires bits 10 to 12.
        var intercept = 0.0
        var threshold = 0.0
        var sceneThreshold = 0.0
        // This one stays null when the element is absent, because its bit is left out of the
        // required mask.
        var identitySHA256: String? = null
        var modelIdentity: String? = null
        var recipe: String? = null
        // Bit i is set when element i is decoded. For example, index 10 sets 0x400, which is 1 shl
        // 10, and index 15 sets 0x8000.
        var seen = 0
        var reading = true
        while (reading) {
            // An index of -1 means the structure is done. Any index outside 0 to 15 throws
            // UnknownFieldException.
            when (val index = input.decodeElementIndex(descriptor)) {
                -1 -> reading = false
                0 -> {
                    // The current value is handed over as the previous value, as the decoder API
                    // allows when an element occurs more than once.
                    conceptIDs = input.decodeSerializableElement(descriptor, 0, serializers[0].value, conceptIDs)
                    seen = seen or 0x1
                }
                1 -> {
                    frameMean = input.decodeSerializableElement(descriptor, 1, serializers[1].value, frameMean)
                    seen = seen or 0x2
                }
                2 -> {
                    frameDeviation = input.decodeSerializableElement(descriptor, 2, serializers[2].value, frameDeviation)
                    seen = seen or 0x4
                }
                3 -> {
                    regionMean = input.decodeSerializableElement(descriptor, 3, serializers[3].value, regionMean)
                    seen = seen or 0x8
                }
                4 -> {
                    regionDeviation = input.decodeSerializableElement(descriptor, 4, serializers[4].value, regionDeviation)
                    seen = seen or 0x10
                }
                5 -> {
                    prior = input.decodeSerializableElement(descriptor, 5, serializers[5].value, prior)
                    seen = seen or 0x20
                }
                6 -> {
                    features = input.decodeSerializableElement(descriptor, 6, serializers[6].value, features)
                    seen = seen or 0x40
                }
                7 -> {
                    weights = input.decodeSerializableElement(descriptor, 7, serializers[7].value, weights)
                    seen = seen or 0x80
                }
                8 -> {
                    means = input.decodeSerializableElement(descriptor, 8, serializers[8].value, means)
                    seen = seen or 0x100
                }
                9 -> {
                    deviations = input.decodeSerializableElement(descriptor, 9, serializers[9].value, deviations)
                    seen = seen or 0x200
                }
                10 -> {
                    intercept = input.decodeDoubleElement(descriptor, 10)
                    seen = seen or 0x400
                }
                11 -> {
                    threshold = input.decodeDoubleElement(descriptor, 11)
                    seen = seen or 0x800
                }
                12 -> {
                    sceneThreshold = input.decodeDoubleElement(descriptor, 12)
                    seen = seen or 0x1000
                }
                13 -> {
                    // The plain String serializer is wrapped by the nullable decode call, so an
                    // explicit null is accepted here.
                    identitySHA256 = input.decodeNullableSerializableElement(descriptor, 13, String.serializer(), identitySHA256)
                    seen = seen or 0x2000
                }
                14 -> {
                    modelIdentity = input.decodeStringElement(descriptor, 14)
                    seen = seen or 0x4000
                }
                15 -> {
                    recipe = input.decodeStringElement(descriptor, 15)
                    seen = seen or 0x8000
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // The structure is closed before the mask is checked. Example: if recipe is missing, seen
        // is 0x7FFF, and 0x7FFF and 0xDFFF gives 0x5FFF, which is not 0xDFFF, so the check throws
        // and names the missing elements through the descriptor.
        input.endStructure(descriptor)
        // Every field except identitySHA256 (bit 13) is required.
        if ((seen and 0xDFFF) != 0xDFFF) throwMissingFieldException(seen, 0xDFFF, descriptor)
        // The arguments are passed by position, so their order must follow the FilterFile
        // constructor. The requireNotNull calls narrow the types that the mask check has already
        // settled.
        return LabelScorer.FilterFile(
            requireNotNull(conceptIDs),
            requireNotNull(frameMean),
            requireNotNull(frameDeviation),
            requireNotNull(regionMean),
            requireNotNull(regionDeviation),
            requireNotNull(prior),
            requireNotNull(features),
            requireNotNull(weights),
            requireNotNull(means),
            requireNotNull(deviations),
            intercept,
            threshold,
            sceneThreshold,
            identitySHA256,
            requireNotNull(modelIdentity),
            requireNotNull(recipe),
        )
    }

    /**
     * Every required element is written in index order. The output therefore always holds what
     * deserialize demands.
     */
    override fun serialize(encoder: Encoder, value: LabelScorer.FilterFile) {
        val output = encoder.beginStructure(descriptor)
        val serializers = LabelScorer.FilterFile.serializers
        output.encodeSerializableElement(descriptor, 0, serializers[0].value, value.conceptIDs)
        output.encodeSerializableElement(descriptor, 1, serializers[1].value, value.frameMean)
        output.encodeSerializableElement(descriptor, 2, serializers[2].value, value.frameDeviation)
        output.encodeSerializableElement(descriptor, 3, serializers[3].value, value.regionMean)
        output.encodeSerializableElement(descriptor, 4, serializers[4].value, value.regionDeviation)
        output.encodeSerializableElement(descriptor, 5, serializers[5].value, value.prior)
        output.encodeSerializableElement(descriptor, 6, serializers[6].value, value.features)
        output.encodeSerializableElement(descriptor, 7, serializers[7].value, value.weights)
        output.encodeSerializableElement(descriptor, 8, serializers[8].value, value.means)
        output.encodeSerializableElement(descriptor, 9, serializers[9].value, value.deviations)
        output.encodeDoubleElement(descriptor, 10, value.intercept)
        output.encodeDoubleElement(descriptor, 11, value.threshold)
        output.encodeDoubleElement(descriptor, 12, value.sceneThreshold)
        // A null hash is left out unless the format asks for defaults to be encoded. Reading that
        // output back then yields null again through the optional descriptor entry.
        if (output.shouldEncodeElementDefault(descriptor, 13) || value.identitySHA256 != null)
            output.encodeNullableSerializableElement(descriptor, 13, String.serializer(), value.identitySHA256)
        output.encodeStringElement(descriptor, 14, value.modelIdentity)
        output.encodeStringElement(descriptor, 15, value.recipe)
        output.endStructure(descriptor)
    }
}
