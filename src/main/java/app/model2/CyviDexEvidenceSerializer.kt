/*
 * Hand-written kotlinx serializer for CyviDexEvidence, covering seven elements. descriptor,
 * childSerializers, deserialize and serialize all use the same index order: epoch 0, sequence 1,
 * revision 2, schemaVersion 3, analysisVersion 4, coverage 5 and items 6. The items serializer is
 * not built here. It is taken from slot 6 of the lazy CyviDexEvidence.serializers array, and all
 * three methods read that same slot. schemaVersion is the only optional element. It is read back
 * as 1 when absent, and it is written only when the encoder asks for defaults or the value differs
 * from 1.
 */
package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException

@OptIn(InternalSerializationApi::class)
object CyviDexEvidenceSerializer : GeneratedSerializer<CyviDexEvidence>  {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.CyviDexEvidence") {
        // childSerializers runs while the descriptor is being built, and entry n of c supplies the
        // descriptor for element n, so both lists must keep the same order.
        val c = childSerializers()
        element("epoch", c[0].descriptor)
        element("sequence", c[1].descriptor)
        element("revision", c[2].descriptor)
        // Marking this element optional lets formats accept input that omits schemaVersion, and it
        // is what makes shouldEncodeElementDefault meaningful in serialize.
        element("schemaVersion", c[3].descriptor, isOptional = true)
        element("analysisVersion", c[4].descriptor)
        element("coverage", c[5].descriptor)
        element("items", c[6].descriptor)
    }
        .apply {
        }
    override fun childSerializers(): Array<KSerializer<*>> {
        // Slot 6 of CyviDexEvidence.serializers must stay the items serializer; deserialize and
        // serialize read the same slot.
        val generatedSerializers = CyviDexEvidence.serializers
        // These entries are in element order, so each array position must match the element index
        // in the descriptor and the index passed in deserialize and serialize.
        return arrayOf(
            Int.serializer(),
            Int.serializer(),
            String.serializer(),
            Int.serializer(),
            String.serializer(),
            CyviDexCoverageSerializer,
            generatedSerializers[6].value,
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): CyviDexEvidence {
        val input = decoder.beginStructure(descriptor)
        val generatedSerializers = CyviDexEvidence.serializers
        // Bit n is set once element n has been read.
        var seen = 0
        // Int fields start at 0 only as placeholders; the seen mask decides whether a read value
        // or the default is used.
        var epoch = 0
        var sequence = 0
        var schemaVersion = 0
        var revision: String? = null
        var analysisVersion: String? = null
        var coverage: CyviDexCoverage? = null
        var items: List<CyviDexEvidenceItem>? = null
        var reading = true
        while (reading) {
            // Elements can arrive in any order, so each branch sets its own bit, and a repeated
            // element simply overwrites the earlier value.
            when (val index = input.decodeElementIndex(descriptor)) {
                -1 -> reading = false
                0 -> {
                    epoch = input.decodeIntElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    sequence = input.decodeIntElement(descriptor, 1)
                    seen = seen or 2
                }
                2 -> {
                    revision = input.decodeStringElement(descriptor, 2)
                    seen = seen or 4
                }
                3 -> {
                    schemaVersion = input.decodeIntElement(descriptor, 3)
                    seen = seen or 8
                }
                4 -> {
                    analysisVersion = input.decodeStringElement(descriptor, 4)
                    seen = seen or 0x10
                }
                5 -> {
                    // The previous coverage value is passed in, so if coverage appears twice the
                    // serializer receives the earlier value as its starting value.
                    coverage = input.decodeSerializableElement(descriptor, 5, CyviDexCoverageSerializer, coverage)
                    seen = seen or 0x20
                }
                6 -> {
                    items = input.decodeSerializableElement(descriptor, 6, generatedSerializers[6].value as KSerializer<List<CyviDexEvidenceItem>>, items)
                    seen = seen or 0x40
                }
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        input.endStructure(descriptor)
        // Every element except schemaVersion is required; schemaVersion defaults to 1.
        if ((seen and 0x77) != 0x77) throwMissingFieldException(seen, 0x77, descriptor)
        // Because the mask check already threw on any absent required element, the !! conversions
        // below only run with values that were read.
        return CyviDexEvidence(
            epoch = epoch,
            sequence = sequence,
            revision = revision!!,
            schemaVersion = if ((seen and 8) == 0) 1 else schemaVersion,
            analysisVersion = analysisVersion!!,
            coverage = coverage!!,
            items = items!!,
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: CyviDexEvidence) {
        val output = encoder.beginStructure(descriptor)
        val generatedSerializers = CyviDexEvidence.serializers
        output.encodeIntElement(descriptor, 0, value.epoch)
        output.encodeIntElement(descriptor, 1, value.sequence)
        output.encodeStringElement(descriptor, 2, value.revision)
        // With default Json settings shouldEncodeElementDefault is false, so schemaVersion 1 is
        // omitted while 2 is written; deserialize then restores the omitted value as 1.
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.schemaVersion != 1) output.encodeIntElement(descriptor, 3, value.schemaVersion)
        output.encodeStringElement(descriptor, 4, value.analysisVersion)
        output.encodeSerializableElement(descriptor, 5, CyviDexCoverageSerializer, value.coverage)
        // The same unchecked cast as in deserialize: slot 6 is assumed to hold a serializer for
        // List<CyviDexEvidenceItem>.
        output.encodeSerializableElement(descriptor, 6, generatedSerializers[6].value as KSerializer<List<CyviDexEvidenceItem>>, value.items)
        output.endStructure(descriptor)
    }
}
