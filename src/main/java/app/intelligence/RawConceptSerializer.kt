// UnknownFieldException and PluginGeneratedSerialDescriptor are only published for generated serializers.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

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
 * Serializer for MediaRecord that uses different element names: name as label, path as domain,
 * tags as aliases, labels as parentIDs and details as prompts.
 */
@OptIn(InternalSerializationApi::class)
public object RawConceptSerializer : GeneratedSerializer<MediaRecord>
{
    /**
     * Declares seven elements, all marked required by the false flag; their order fixes the
     * indices used by childSerializers, deserialize and serialize.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.cyvidex.intelligence.ObjectTaxonomy.File.RawConcept", RawConceptSerializer, 7).apply {
        addElement("id", false)
        addElement("label", false)
        addElement("kind", false)
        addElement("domain", false)
        addElement("aliases", false)
        addElement("parentIDs", false)
        addElement("prompts", false)
    }

    /**
     * Indices 0–3 are strings; 4–6 reuse MediaRecord's list serializers at the same positions, so
     * both arrays must stay aligned.
     */
    override fun childSerializers(): Array<KSerializer<*>>
    {
        val kSerializerArray = MediaRecord.childSerializers
        val stringSerializer = String.serializer()
        return arrayOf<KSerializer<*>>(stringSerializer, stringSerializer, stringSerializer, stringSerializer, kSerializerArray[4].value, kSerializerArray[5].value, kSerializerArray[6].value)
    }

    override fun deserialize(decoder: Decoder): MediaRecord
    {
        val descriptor = this.descriptor
        val beginStructure = decoder.beginStructure(descriptor)
        val kSerializerArray = MediaRecord.childSerializers
        var flag = true
        // Bit mask of the elements read, with bit n for element n: a complete record gives 0x7F,
        // and one lacking prompts gives 0x3F.
        var i = 0
        var obj: String? = null
        var obj2: String? = null
        var obj3: String? = null
        var obj4: String? = null
        var obj5: List<String>? = null
        var obj6: List<String>? = null
        var obj7: List<String>? = null
        while (flag)
        {
            val index = beginStructure.decodeElementIndex(descriptor)
            // Elements may arrive in any order. -1 ends the loop, and any index outside 0–6 raises
            // UnknownFieldException.
            when (index)
            {
                -1 -> flag = false
                0 ->
                {
                    obj = beginStructure.decodeStringElement(descriptor, 0)
                    i = i or 1
                }
                1 ->
                {
                    obj2 = beginStructure.decodeStringElement(descriptor, 1)
                    i = i or 2
                }
                2 ->
                {
                    obj3 = beginStructure.decodeStringElement(descriptor, 2)
                    i = i or 4
                }
                3 ->
                {
                    obj4 = beginStructure.decodeStringElement(descriptor, 3)
                    i = i or 8
                }
                4 ->
                {
                    obj5 = beginStructure.decodeSerializableElement(descriptor, 4, kSerializerArray[4].value as KSerializer<List<String>>, obj5)
                    i = i or 0x10
                }
                5 ->
                {
                    obj6 = beginStructure.decodeSerializableElement(descriptor, 5, kSerializerArray[5].value as KSerializer<List<String>>, obj6)
                    i = i or 0x20
                }
                6 ->
                {
                    obj7 = beginStructure.decodeSerializableElement(descriptor, 6, kSerializerArray[6].value as KSerializer<List<String>>, obj7)
                    i = i or 0x40
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // Must follow the loop so the decoder can close the structure.
        beginStructure.endStructure(descriptor)
        // The bit mask of the fields read lets the constructor report missing ones.
        return MediaRecord(i, obj, obj2, obj3, obj4, obj5, obj6, obj7)
    }

    /**
     * Writes all seven elements in index order, matching their required flags.
     */
    override fun serialize(encoder: Encoder, value: MediaRecord)
    {
        val descriptor = this.descriptor
        val beginStructure = encoder.beginStructure(descriptor)
        val kSerializerArray = MediaRecord.childSerializers
        // value.name goes out as element 1, label, and value.path as element 3, domain.
        beginStructure.encodeStringElement(descriptor, 0, value.id)
        beginStructure.encodeStringElement(descriptor, 1, value.name)
        beginStructure.encodeStringElement(descriptor, 2, value.kind)
        beginStructure.encodeStringElement(descriptor, 3, value.path)
        beginStructure.encodeSerializableElement(descriptor, 4, kSerializerArray[4].value as KSerializer<List<String>>, value.tags)
        beginStructure.encodeSerializableElement(descriptor, 5, kSerializerArray[5].value as KSerializer<List<String>>, value.labels)
        beginStructure.encodeSerializableElement(descriptor, 6, kSerializerArray[6].value as KSerializer<List<String>>, value.details)
        beginStructure.endStructure(descriptor)
    }
}
