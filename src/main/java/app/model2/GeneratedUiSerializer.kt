/*
 * Converts a GeneratedUI to and from a structure of five required elements: an Int schemaVersion
 * followed by four strings. Deserialize reads the elements in whatever order the decoder gives
 * them and records each in a bit of seen. It throws when an element index is unknown or when any
 * of the five bits is unset. Serialize writes all five in index order, with no defaults skipped.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

object GeneratedUiSerializer : GeneratedSerializer<GeneratedUI> {
    /**
     * The count 5 must equal the number of addElement calls. The false flag marks each element as
     * not optional, and the order of the calls gives the indices used below.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.GeneratedUI", this, 5).apply {
        addElement("schemaVersion", false)
        addElement("catalog", false)
        addElement("surfaceId", false)
        addElement("summary", false)
        addElement("document", false)
    }
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(Int.serializer(), String.serializer(), String.serializer(), String.serializer(), String.serializer())
    override fun deserialize(decoder: Decoder): GeneratedUI {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        // Bits of the fields read; all five are required.
        var seen = 0
        // schemaVersion starts at 0 because an Int cannot be null, so only its seen bit shows
        // whether it was actually read.
        var schemaVersion = 0
        var catalog: String? = null
        var surfaceId: String? = null
        var summary: String? = null
        var document: String? = null
        var active = true
        while (active) {
            // A return of -1 ends the loop. Any index outside 0 to 4 throws UnknownFieldException.
            when (val index = composite.decodeElementIndex(descriptor)) {
                -1 -> active = false
                0 -> {
                    schemaVersion = composite.decodeIntElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    catalog = composite.decodeStringElement(descriptor, 1)
                    seen = seen or 2
                }
                2 -> {
                    surfaceId = composite.decodeStringElement(descriptor, 2)
                    seen = seen or 4
                }
                3 -> {
                    summary = composite.decodeStringElement(descriptor, 3)
                    seen = seen or 8
                }
                4 -> {
                    document = composite.decodeStringElement(descriptor, 4)
                    seen = seen or 0x10
                }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // 0x1f covers the five low bits. For example, with summary missing, seen is 1+2+4+0x10 =
        // 0x17, which is not 0x1f, so the exception names summary.
        if ((seen and 0x1f) != 0x1f) throwMissingFieldException(seen, 0x1f, descriptor)
        // The !! calls hold once the check passes, because each bit is set only after its field is
        // assigned.
        return GeneratedUI(schemaVersion, catalog!!, surfaceId!!, summary!!, document!!)
    }
    override fun serialize(encoder: Encoder, value: GeneratedUI) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        // Every element is written unconditionally, so the output always holds all five fields
        // that deserialize requires.
        composite.encodeIntElement(descriptor, 0, value.schemaVersion)
        composite.encodeStringElement(descriptor, 1, value.catalog)
        composite.encodeStringElement(descriptor, 2, value.surfaceId)
        composite.encodeStringElement(descriptor, 3, value.summary)
        composite.encodeStringElement(descriptor, 4, value.document)
        composite.endStructure(descriptor)
    }
}
