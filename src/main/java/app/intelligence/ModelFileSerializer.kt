// UnknownFieldException is only published for generated serializers.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.intelligence

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Reads and writes ModelFile as a weights list of floats and a Float bias, both marked required.
 * Decoding collects whatever is present and passes a bitmask of the elements read to the ModelFile
 * constructor. Encoding always writes both.
 */
@OptIn(InternalSerializationApi::class)
object ModelFileSerializer : GeneratedSerializer<ModelFile> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.cyvidex.intelligence.ScreenshotAnalyzer.ModelFile.Binary",
        this,
        2,
    ).apply {
        addElement("weights", false)
        addElement("bias", false)
    }

    /**
     * The weights serializer comes from index 0 of ModelFile's lazily held list, and bias uses the
     * built-in Float serializer.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(ModelFile.childSerializers[0].value, Float.serializer())

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): ModelFile {
        val composite = decoder.beginStructure(descriptor)
        val serializers = ModelFile.childSerializers
        // These stay null and 0.0 when their elements are absent; seen tells the constructor which
        // ones were read.
        var weights: List<Float>? = null
        var bias = 0.0f
        var reading = true
        var seen = 0
        while (reading) {
            // Any index other than -1, 0 or 1 throws UnknownFieldException.
            when (val index = composite.decodeElementIndex(descriptor)) {
                -1 -> reading = false
                0 -> {
                    weights = composite.decodeSerializableElement(
                        descriptor,
                        0,
                        serializers[0].value as KSerializer<List<Float>>,
                        weights,
                    )
                    seen = seen or 1
                }
                1 -> {
                    bias = composite.decodeFloatElement(descriptor, 1)
                    seen = seen or 2
                }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // seen is 1 when only weights arrived, 2 when only bias arrived and 3 when both arrived.
        return ModelFile(seen, weights, bias)
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: ModelFile) {
        val composite = encoder.beginStructure(descriptor)
        // Both elements are written every time, weights first, with no check for default values.
        composite.encodeSerializableElement(
            descriptor,
            0,
            ModelFile.childSerializers[0].value as KSerializer<List<Float>>,
            value.weights,
        )
        composite.encodeFloatElement(descriptor, 1, value.bias)
        composite.endStructure(descriptor)
    }
}
