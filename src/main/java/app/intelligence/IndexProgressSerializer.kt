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

/**
 * Reads and writes IndexProgress as seven elements in a fixed order: four ints, the phase string,
 * a nullable FailureKind and a Boolean. Every element is optional on input. On output, an element
 * is skipped when it holds its default, unless the format asks for defaults.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object IndexProgressSerializer : GeneratedSerializer<IndexProgress> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.cyvidex.intelligence.IndexProgress",
        this,
        7,
    ).apply {
        // Element indices 0 to 6 come from this order and must agree with childSerializers, the
        // when branches and the bit positions in seen.
        addElement("completed", true)
        addElement("total", true)
        addElement("slice", true)
        addElement("sliceCount", true)
        addElement("phase", true)
        addElement("waitingFor", true)
        addElement("isSearchable", true)
    }

    @Suppress("UNCHECKED_CAST")
    override fun childSerializers(): Array<KSerializer<*>> {
        // Uses the FailureKind serializer that IndexProgress keeps at index 5 of its lazily held
        // list. It is wrapped as nullable because waitingFor may be null.
        val waitingFor = (IndexProgress.childSerializers[5].value as KSerializer<FailureKind>).nullable
        return arrayOf(
            Int.serializer(),
            Int.serializer(),
            Int.serializer(),
            Int.serializer(),
            String.serializer(),
            waitingFor,
            Boolean.serializer(),
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): IndexProgress {
        val composite = decoder.beginStructure(descriptor)
        val serializers = IndexProgress.childSerializers
        var reading = true
        // Bit n is set once element n has been read. Input holding only total and phase leaves
        // seen at 0x12.
        var seen = 0
        var completed = 0
        var total = 0
        var slice = 0
        var sliceCount = 0
        var isSearchable = false
        var phase = ""
        var waitingFor: FailureKind? = null
        while (reading) {
            // -1 ends the loop once the decoder reports no more elements. Any index the descriptor
            // does not cover throws UnknownFieldException instead of being skipped.
            when (val index = composite.decodeElementIndex(descriptor)) {
                -1 -> reading = false
                0 -> {
                    completed = composite.decodeIntElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    total = composite.decodeIntElement(descriptor, 1)
                    seen = seen or 2
                }
                2 -> {
                    slice = composite.decodeIntElement(descriptor, 2)
                    seen = seen or 4
                }
                3 -> {
                    sliceCount = composite.decodeIntElement(descriptor, 3)
                    seen = seen or 8
                }
                4 -> {
                    phase = composite.decodeStringElement(descriptor, 4)
                    seen = seen or 0x10
                }
                5 -> {
                    // The current value is passed in as the previous value for this element.
                    waitingFor = composite.decodeNullableSerializableElement(
                        descriptor,
                        5,
                        serializers[5].value as KSerializer<FailureKind>,
                        waitingFor,
                    )
                    seen = seen or 0x20
                }
                6 -> {
                    isSearchable = composite.decodeBooleanElement(descriptor, 6)
                    seen = seen or 0x40
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // Must run after the loop so the decoder can finish the structure.
        composite.endStructure(descriptor)
        // Fields that were not present fall back to their defaults.
        return IndexProgress(
            completed = if ((seen and 1) == 0) 0 else completed,
            total = if ((seen and 2) == 0) 0 else total,
            slice = if ((seen and 4) == 0) 0 else slice,
            sliceCount = if ((seen and 8) == 0) 0 else sliceCount,
            phase = if ((seen and 0x10) == 0) "" else phase,
            waitingFor = if ((seen and 0x20) == 0) null else waitingFor,
            isSearchable = if ((seen and 0x40) == 0) false else isSearchable,
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: IndexProgress) {
        val composite = encoder.beginStructure(descriptor)
        val serializers = IndexProgress.childSerializers
        // completed is written only when it is non-zero or the format wants defaults. With
        // defaults off, a progress of all zeros, empty phase, null waitingFor and false
        // isSearchable encodes as an empty structure.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.completed != 0) {
            composite.encodeIntElement(descriptor, 0, value.completed)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.total != 0) {
            composite.encodeIntElement(descriptor, 1, value.total)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.slice != 0) {
            composite.encodeIntElement(descriptor, 2, value.slice)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.sliceCount != 0) {
            composite.encodeIntElement(descriptor, 3, value.sliceCount)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.phase != "") {
            composite.encodeStringElement(descriptor, 4, value.phase)
        }
        // A null waitingFor reaches the encoder only when the format asks for defaults, and is
        // then written as an explicit null.
        if (composite.shouldEncodeElementDefault(descriptor, 5) || value.waitingFor != null) {
            composite.encodeNullableSerializableElement(
                descriptor,
                5,
                serializers[5].value as KSerializer<FailureKind>,
                value.waitingFor,
            )
        }
        if (composite.shouldEncodeElementDefault(descriptor, 6) || value.isSearchable) {
            // isSearchable is written only when true, unless defaults are requested.
            composite.encodeBooleanElement(descriptor, 6, value.isSearchable)
        }
        composite.endStructure(descriptor)
    }
}
