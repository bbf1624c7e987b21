/*
 * Converts CyviDexSource to and from any kotlinx.serialization format as a structure of eight
 * elements. Four are required (id, deviceId, status, epoch) and four are optional (sequence,
 * revision, coverage, syncedAt). The descriptor fixes each element's name and index from 0 to 7,
 * childSerializers gives the serializer for each index, and deserialize and serialize address
 * elements by those same indices, so all three must change together. Decoding records each element
 * it meets as one bit in an int, then checks the required bits and fills defaults for the optional
 * ones. Encoding always writes the required elements, and writes optional ones only when they
 * differ from their default or the format asks for defaults.
 */
package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object CyviDexSourceSerializer : GeneratedSerializer<CyviDexSource> {
    /**
     * The order of the element calls sets each element's index, and the isOptional flags tell
     * formats which keys may be absent; these flags match the defaults that deserialize fills in.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("ai.impo.client.CyviDexSource") {
            // Element descriptors are read from childSerializers, so a type change there reaches
            // the descriptor without editing this block.
            val c = childSerializers()
            element("id", c[0].descriptor)
            element("deviceId", c[1].descriptor)
            element("status", c[2].descriptor)
            element("epoch", c[3].descriptor)
            element("sequence", c[4].descriptor, isOptional = true)
            element("revision", c[5].descriptor, isOptional = true)
            element("coverage", c[6].descriptor, isOptional = true)
            element("syncedAt", c[7].descriptor, isOptional = true)
        }

    /**
     * Entry i is the serializer for element i; the last three are nullable, so an explicit null
     * value is accepted for those elements, not just a missing key.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            String.serializer(),
            String.serializer(),
            String.serializer(),
            Int.serializer(),
            Int.serializer(),
            String.serializer().nullable,
            CyviDexCoverageSerializer.nullable,
            String.serializer().nullable,
        )
    }

    override fun deserialize(decoder: Decoder): CyviDexSource {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        var id: String? = null
        var deviceId: String? = null
        var status: String? = null
        var epoch = 0
        var sequence = 0
        var revision: String? = null
        var coverage: CyviDexCoverage? = null
        var syncedAt: String? = null
        // Holds one bit per element index, from bit 0 (0x1) for id up to bit 7 (0x80) for
        // syncedAt.
        var seen = 0
        var loop = true

        while (loop) {
            // A repeated key is decoded again, its variable is reassigned and its bit is set
            // again; any index other than DECODE_DONE and 0 to 7 aborts with a
            // SerializationException naming that index.
            when (val i = composite.decodeElementIndex(desc)) {
                CompositeDecoder.DECODE_DONE -> loop = false
                0 -> {
                    id = composite.decodeStringElement(desc, 0)
                    seen = seen or 0x1
                }
                1 -> {
                    deviceId = composite.decodeStringElement(desc, 1)
                    seen = seen or 0x2
                }
                2 -> {
                    status = composite.decodeStringElement(desc, 2)
                    seen = seen or 0x4
                }
                3 -> {
                    epoch = composite.decodeIntElement(desc, 3)
                    seen = seen or 0x8
                }
                4 -> {
                    sequence = composite.decodeIntElement(desc, 4)
                    seen = seen or 0x10
                }
                5 -> {
                    revision = composite.decodeNullableSerializableElement(desc, 5, String.serializer(), revision)
                    seen = seen or 0x20
                }
                6 -> {
                    coverage = composite.decodeNullableSerializableElement(desc, 6, CyviDexCoverageSerializer, coverage)
                    seen = seen or 0x40
                }
                7 -> {
                    syncedAt = composite.decodeNullableSerializableElement(desc, 7, String.serializer(), syncedAt)
                    seen = seen or 0x80
                }
                else -> throw SerializationException("An unknown field for index $i")
            }
        }
        composite.endStructure(desc)
        // 15 covers bits 0 to 3, the four required elements. Example: input with id, deviceId and
        // status but no epoch gives seen = 7, and 7 and 15 = 7, so the call throws with epoch
        // reported as missing.
        if ((seen and 15) != 15) throwMissingFieldException(seen, 15, descriptor)
        // Bits 16, 32, 64 and 128 mark sequence, revision, coverage and syncedAt; an unset bit
        // yields 0 for sequence and null for the other three.
        return CyviDexSource(id = id!!, deviceId = deviceId!!, status = status!!, epoch = epoch!!, sequence = if ((seen and 16) != 0) sequence!! else 0, revision = if ((seen and 32) != 0) revision else null, coverage = if ((seen and 64) != 0) coverage else null, syncedAt = if ((seen and 128) != 0) syncedAt else null)
    }

    override fun serialize(encoder: Encoder, value: CyviDexSource) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        composite.encodeStringElement(desc, 0, value.id)
        composite.encodeStringElement(desc, 1, value.deviceId)
        composite.encodeStringElement(desc, 2, value.status)
        composite.encodeIntElement(desc, 3, value.epoch)
        // An optional element equal to its default is skipped unless the format asks for defaults.
        // Example: sequence = 0 writes no sequence key, and decoding that output gives 0 again, so
        // the value survives a round trip.
        if (composite.shouldEncodeElementDefault(desc, 4) || value.sequence != 0) {
            composite.encodeIntElement(desc, 4, value.sequence)
        }
        if (composite.shouldEncodeElementDefault(desc, 5) || value.revision != null) {
            composite.encodeNullableSerializableElement(desc, 5, String.serializer(), value.revision)
        }
        if (composite.shouldEncodeElementDefault(desc, 6) || value.coverage != null) {
            composite.encodeNullableSerializableElement(desc, 6, CyviDexCoverageSerializer, value.coverage)
        }
        if (composite.shouldEncodeElementDefault(desc, 7) || value.syncedAt != null) {
            composite.encodeNullableSerializableElement(desc, 7, String.serializer(), value.syncedAt)
        }
        composite.endStructure(desc)
    }
}
