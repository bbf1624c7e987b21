// UnknownFieldException and PluginGeneratedSerialDescriptor are only published for generated serializers.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.intelligence

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/** Serializer for [ObjectTaxonomy.File]: version, concepts, source mappings and redirected concept IDs. */
@OptIn(InternalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
internal object ObjectTaxonomyFileSerializer : GeneratedSerializer<ObjectTaxonomy.File> {
    /**
     * Four elements, all marked required, at indexes 0 to 3; deserialize and serialize both rely
     * on this index order.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.cyvidex.intelligence.ObjectTaxonomy.File", this, 4
    ).apply {
        addElement("version", false)
        addElement("concepts", false)
        addElement("sourceMappings", false)
        addElement("redirectedConceptIDs", false)
    }

    /**
     * Index 0 uses the plain String serializer, so entry 0 of ObjectTaxonomy.File.childSerializers
     * is never read; entries 1 to 3 must be present, or the !! throws.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = ObjectTaxonomy.File.childSerializers
        return arrayOf(
            String.serializer(),
            serializers[1]!!.value,
            serializers[2]!!.value,
            serializers[3]!!.value
        )
    }

    /**
     * Reads elements in whatever order the decoder gives them and sets one bit in seen for each
     * field found: 1 for version, 2 for concepts, 4 for sourceMappings and 8 for
     * redirectedConceptIDs. Input holding only version and concepts gives seen = 3, with the other
     * two fields left null. The mask and the possibly null fields are passed unchanged to the
     * ObjectTaxonomy.File constructor.
     */
    override fun deserialize(decoder: Decoder): ObjectTaxonomy.File {
        val composite = decoder.beginStructure(descriptor)
        val serializers = ObjectTaxonomy.File.childSerializers
        var seen = 0
        var version: String? = null
        var concepts: List<*>? = null
        var sourceMappings: List<*>? = null
        var redirectedConceptIDs: Map<*, *>? = null
        var reading = true
        while (reading) {
            // Any index outside 0 to 3, other than DECODE_DONE, throws UnknownFieldException.
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> reading = false
                0 -> {
                    version = composite.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    // The earlier value is passed back, so a repeated key is decoded with it as
                    // the previous value.
                    concepts = composite.decodeSerializableElement(descriptor, 1, serializers[1]!!.value as KSerializer<List<*>?>, concepts)
                    seen = seen or 2
                }
                2 -> {
                    sourceMappings = composite.decodeSerializableElement(descriptor, 2, serializers[2]!!.value as KSerializer<List<*>?>, sourceMappings)
                    seen = seen or 4
                }
                3 -> {
                    redirectedConceptIDs = composite.decodeSerializableElement(descriptor, 3, serializers[3]!!.value as KSerializer<Map<*, *>?>, redirectedConceptIDs)
                    seen = seen or 8
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // Must follow the loop so the decoder can close the structure after DECODE_DONE.
        composite.endStructure(descriptor)
        return ObjectTaxonomy.File(seen, version, concepts, sourceMappings, redirectedConceptIDs)
    }

    /**
     * Writes all four fields in index order and never skips one.
     */
    override fun serialize(encoder: Encoder, value: ObjectTaxonomy.File) {
        val composite = encoder.beginStructure(descriptor)
        val serializers = ObjectTaxonomy.File.childSerializers
        composite.encodeStringElement(descriptor, 0, value.version)
        composite.encodeSerializableElement(descriptor, 1, serializers[1]!!.value as KSerializer<List<*>>, value.concepts)
        composite.encodeSerializableElement(descriptor, 2, serializers[2]!!.value as KSerializer<List<*>>, value.sourceMappings)
        composite.encodeSerializableElement(descriptor, 3, serializers[3]!!.value as KSerializer<Map<*, *>>, value.redirectedConceptIDs)
        composite.endStructure(descriptor)
    }
}
