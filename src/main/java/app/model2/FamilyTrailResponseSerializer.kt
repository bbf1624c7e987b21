package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object FamilyTrailResponseSerializer : GeneratedSerializer<FamilyTrailResponse> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("ai.impo.client.FamilyTrailResponse", this, 1).apply { addElement("trail", false) }

    /**
     * FamilyTrailSerializer is named directly here, in deserialize and in serialize, so switching
     * the trail's serializer means changing all three.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(FamilyTrailSerializer)

    override fun deserialize(decoder: Decoder): FamilyTrailResponse {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        var trail: FamilyTrail? = null
        var seen = 0
        var loop = true

        while (loop) {
            when (val i = composite.decodeElementIndex(desc)) {
                CompositeDecoder.DECODE_DONE -> loop = false
                0 -> {
                    trail = composite.decodeSerializableElement(desc, 0, FamilyTrailSerializer, trail)
                    seen = seen or 0x1
                }
                else -> throw UnknownFieldException(i)
            }
        }
        composite.endStructure(desc)
        return FamilyTrailResponse(seen, trail)
    }

    override fun serialize(encoder: Encoder, value: FamilyTrailResponse) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        // The trail is always written because the element is required.
        composite.encodeSerializableElement(desc, 0, FamilyTrailSerializer, value.trail)
        composite.endStructure(desc)
    }
}
