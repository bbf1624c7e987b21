/*
 * Converts FamilyTrailResponse to and from a structure with one required element, trail, which is
 * delegated to FamilyTrailSerializer. Decoding collects trail and fails through
 * throwMissingFieldException when the key never appeared. Encoding always writes trail.
 */
package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object FamilyTrailResponseSerializer : GeneratedSerializer<FamilyTrailResponse> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("ai.impo.client.FamilyTrailResponse") {
            val c = childSerializers()
            element("trail", c[0].descriptor)
        }

    /**
     * Holds a single entry at index 0, matching the trail element; the descriptor reads that
     * element's descriptor from here.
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
                    // The current trail is passed in as the prior value. A repeated trail key is
                    // decoded again and the variable is reassigned.
                    trail = composite.decodeSerializableElement(desc, 0, FamilyTrailSerializer, trail)
                    seen = seen or 0x1
                }
                else -> throw SerializationException("An unknown field for index $i")
            }
        }
        composite.endStructure(desc)
        // Bit 0x1 stands for trail. seen = 0 after the loop means the key was absent, and that
        // case is raised here before trail!! could fail with a NullPointerException.
        if ((seen and 1) != 1) throwMissingFieldException(seen, 1, descriptor)
        return FamilyTrailResponse(trail = trail!!)
    }

    override fun serialize(encoder: Encoder, value: FamilyTrailResponse) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        composite.encodeSerializableElement(desc, 0, FamilyTrailSerializer, value.trail)
        composite.endStructure(desc)
    }
}
