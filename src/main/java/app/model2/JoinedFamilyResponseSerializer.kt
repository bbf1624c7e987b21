/*
 * Serializer for JoinedFamilyResponse, which has one required element, family, handled by
 * FamilySerializer. The descriptor takes element 0's descriptor from childSerializers, so that
 * array and the serializer used in deserialize and serialize must stay in step. Decoding loops
 * over element indices until the decoder reports the end. It records the field in a bit mask and
 * checks that mask after endStructure, before building the object.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException

object JoinedFamilyResponseSerializer : GeneratedSerializer<JoinedFamilyResponse> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.JoinedFamilyResponse") {
        // Element 0's descriptor comes from index 0 of this array, so reordering childSerializers
        // changes what "family" describes.
        val c = childSerializers()
        element("family", c[0].descriptor)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(FamilySerializer)
    }

    override fun deserialize(decoder: Decoder): JoinedFamilyResponse {
        val compositeDecoder: CompositeDecoder = decoder.beginStructure(descriptor)
        var reading = true
        var seenMask = 0
        var nullFamily: Family? = null
        while (reading) {
            val i = compositeDecoder.decodeElementIndex(descriptor)
            when (i) {
                -1 -> reading = false
                0 -> {
                    // The earlier value is handed back to the decoder, which only matters if
                    // family occurs more than once.
                    nullFamily = compositeDecoder.decodeSerializableElement(descriptor, 0, FamilySerializer, nullFamily)
                    seenMask = seenMask or 1
                }
                else -> throw SerializationException("An unknown field for index $i")
            }
        }
        compositeDecoder.endStructure(descriptor)
        // "family" is required
        if ((seenMask and 1) != 1) {
            throwMissingFieldException(seenMask, 1, descriptor)
        }
        // The mask check above guarantees nullFamily was assigned from a non-null serializer, so
        // the !! cannot fail here.
        return JoinedFamilyResponse(nullFamily!!)
    }

    override fun serialize(encoder: Encoder, value: JoinedFamilyResponse) {
        val compositeEncoder: CompositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeSerializableElement(descriptor, 0, FamilySerializer, value.family)
        compositeEncoder.endStructure(descriptor)
    }
}
