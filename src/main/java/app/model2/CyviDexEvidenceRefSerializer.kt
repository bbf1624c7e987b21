/*
 * Converts a CyviDexEvidenceRef to and from a structure of three string elements: source, item and
 * hash. The descriptor takes its element descriptors from childSerializers. Deserialize accepts
 * the elements in any order and sets one bit per element it reads, then fails if any of the three
 * is absent. Serialize always writes all three in index order.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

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

object CyviDexEvidenceRefSerializer : GeneratedSerializer<CyviDexEvidenceRef> {
    /**
     * The order of these element calls fixes the indices 0, 1 and 2 that deserialize and serialize
     * use, so adding or reordering an element means changing both methods.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.CyviDexEvidenceRef") {
        val c = childSerializers()
        element("source", c[0].descriptor)
        element("item", c[1].descriptor)
        element("hash", c[2].descriptor)
    }
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer(), String.serializer())
    override fun deserialize(decoder: Decoder): CyviDexEvidenceRef {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        // Bits of the fields read; all three are required.
        var seen = 0
        var source: String? = null
        var item: String? = null
        var hash: String? = null
        var active = true
        while (active) {
            // A return of -1 means the structure has ended. An element that appears twice
            // overwrites the earlier value, and any index beyond 2 throws.
            when (val index = composite.decodeElementIndex(descriptor)) {
                -1 -> active = false
                0 -> {
                    source = composite.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    item = composite.decodeStringElement(descriptor, 1)
                    seen = seen or 2
                }
                2 -> {
                    hash = composite.decodeStringElement(descriptor, 2)
                    seen = seen or 4
                }
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        composite.endStructure(descriptor)
        // For example, if only source and hash were read, seen is 1 or 4 = 5, and 5 and 7 = 5,
        // which is not 7, so the exception reports item as missing.
        if ((seen and 7) != 7) throwMissingFieldException(seen, 7, descriptor)
        // These !! cannot fail once the check passes, because each bit is set only right after its
        // variable is assigned.
        return CyviDexEvidenceRef(source!!, item!!, hash!!)
    }
    override fun serialize(encoder: Encoder, value: CyviDexEvidenceRef) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.source)
        composite.encodeStringElement(descriptor, 1, value.item)
        composite.encodeStringElement(descriptor, 2, value.hash)
        composite.endStructure(descriptor)
    }
}
