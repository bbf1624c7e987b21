// UnknownFieldException is only published for generated serializers.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.intelligence

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/** One classification head of the screenshot models (TripleListPayload): class names, per-class weight vectors and per-class biases, all required. */
object ModelFileHeadSerializer : GeneratedSerializer<TripleListPayload> {
    /**
     * Three elements at indices 0-2, none optional; their order sets the bits in deserialize and
     * the write order in serialize.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.cyvidex.intelligence.ScreenshotAnalyzer.ModelFile.Head",
        this,
        3,
    ).apply {
        addElement("names", false)
        addElement("ages", false)
        addElement("tags", false)
    }

    /**
     * Resolves the lazy serializer for element index from TripleListPayload.serializers and widens
     * it to Any?, so one call site handles all three elements.
     */
    private fun child(index: Int): KSerializer<Any?> = (TripleListPayload.serializers[index] as Lazy<KSerializer<*>>).value as KSerializer<Any?>

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(child(0), child(1), child(2))

    override fun deserialize(decoder: Decoder): TripleListPayload {
        val composite = decoder.beginStructure(descriptor)
        var seen = 0
        // Decoded values sit at their element index; absent ones stay null.
        val values = arrayOfNulls<Any>(3)
        while (true) {
            val index = composite.decodeElementIndex(descriptor)
            if (index == -1) break
            // Indices outside 0..2 throw rather than being skipped.
            if (index !in 0..2) throw UnknownFieldException(index)
            // The value already held at that index is passed along when a key repeats.
            values[index] = composite.decodeSerializableElement(descriptor, index, child(index), values[index])
            // Names and tags without ages give 1 or 4 = 5; TripleListPayload receives this mask.
            seen = seen or (1 shl index)
        }
        composite.endStructure(descriptor)
        return TripleListPayload(seen, values[0] as List<*>?, values[1] as List<*>?, values[2] as List<*>?)
    }

    override fun serialize(encoder: Encoder, value: TripleListPayload) {
        val composite = encoder.beginStructure(descriptor)
        // All three are written every time, in index order.
        composite.encodeSerializableElement(descriptor, 0, child(0), value.names)
        composite.encodeSerializableElement(descriptor, 1, child(1), value.ages)
        composite.encodeSerializableElement(descriptor, 2, child(2), value.tags)
        composite.endStructure(descriptor)
    }
}
