// UnknownFieldException is only published for generated serializers.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.intelligence

import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Reads and writes FacePoints as five NormalizedPoint elements in a fixed order: leftEye,
 * rightEye, nose, leftMouth and rightMouth at indices 0 to 4. Bit n of bitMask0 marks index n as
 * read.
 */
internal object FacePointsSerializer : GeneratedSerializer<FacePoints> {
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor = PluginGeneratedSerialDescriptor("com.cyvidex.intelligence.FacePoints", this, 5).apply { addElement("leftEye", false)
        addElement("rightEye", false)
        addElement("nose", false)
        addElement("leftMouth", false)
        addElement("rightMouth", false) }

    override fun childSerializers(): Array<KSerializer<*>> {
        // There is one NormalizedPointSerializer per element, in descriptor order.
        return arrayOf(NormalizedPointSerializer, NormalizedPointSerializer, NormalizedPointSerializer, NormalizedPointSerializer, NormalizedPointSerializer)
    }

    override fun deserialize(decoder: Decoder): FacePoints {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        var decoding = true
        var bitMask0 = 0
        var local0: NormalizedPoint? = null
        var local1: NormalizedPoint? = null
        var local2: NormalizedPoint? = null
        var local3: NormalizedPoint? = null
        var local4: NormalizedPoint? = null
        // Reads elements in whatever order the decoder yields them until it returns -1. Any index
        // above 4 throws UnknownFieldException.
        while (decoding) {
            when (val index = composite.decodeElementIndex(desc)) {
                -1 -> decoding = false
                0 -> {
                    // The current value is passed as the previous value, so a repeated key decodes
                    // again over it.
                    local0 = composite.decodeSerializableElement(desc, 0, NormalizedPointSerializer, local0)
                    bitMask0 = bitMask0 or 1
                }

                1 -> {
                    local1 = composite.decodeSerializableElement(desc, 1, NormalizedPointSerializer, local1)
                    bitMask0 = bitMask0 or 2
                }

                2 -> {
                    local2 = composite.decodeSerializableElement(desc, 2, NormalizedPointSerializer, local2)
                    bitMask0 = bitMask0 or 4
                }

                3 -> {
                    local3 = composite.decodeSerializableElement(desc, 3, NormalizedPointSerializer, local3)
                    bitMask0 = bitMask0 or 8
                }

                4 -> {
                    local4 = composite.decodeSerializableElement(desc, 4, NormalizedPointSerializer, local4)
                    bitMask0 = bitMask0 or 0x10
                }

                else -> throw UnknownFieldException(index)
            }
        }
        // endStructure runs before the required-field check, so the input structure is closed
        // before any missing field is reported.
        composite.endStructure(desc)
        // All five points are required.
        if ((bitMask0 and 0x1F) != 0x1F) throwMissingFieldException(bitMask0, 0x1F, desc)
        // Once the mask equals 0x1F, every local has been assigned a decoded point, so the !!
        // assertions do not fail.
        return FacePoints(local0!!, local1!!, local2!!, local3!!, local4!!)
    }

    override fun serialize(encoder: Encoder, value: FacePoints) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        val nullable = NormalizedPointSerializer
        // Writes all five points in index order, matching the descriptor.
        output.encodeSerializableElement(desc, 0, nullable, value.leftEye)
        output.encodeSerializableElement(desc, 1, nullable, value.rightEye)
        output.encodeSerializableElement(desc, 2, nullable, value.nose)
        output.encodeSerializableElement(desc, 3, nullable, value.leftMouth)
        output.encodeSerializableElement(desc, 4, nullable, value.rightMouth)
        output.endStructure(desc)
    }
}
