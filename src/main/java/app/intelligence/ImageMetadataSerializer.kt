// UnknownFieldException is only published for generated serializers.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.intelligence

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/** The screenshot models file (ImageMetadata): all five elements are required; bit i of the mask marks element i. */
object ImageMetadataSerializer : GeneratedSerializer<ImageMetadata> {
    /**
     * Elements are declared in index order, so the index decodeElementIndex returns, the
     * serializer position and the seen bit (1, 2, 4, 8, 16) all line up; reordering these calls
     * would shift all three.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.cyvidex.intelligence.ScreenshotAnalyzer.ModelFile",
        this,
        5,
    ).apply {
        addElement("name", false)
        addElement("labels", false)
        addElement("scores", false)
        addElement("entityTypes", false)
        addElement("geo", false)
    }

    /**
     * Elements 1 to 3 take their serializers from ImageMetadata's lazily built table; the
     * unchecked cast lets them decode and encode untyped values, which deserialize later casts to
     * maps.
     */
    private fun child(index: Int): KSerializer<Any?> = (ImageMetadata.serializers[index] as Lazy<KSerializer<*>>).value as KSerializer<Any?>

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(String.serializer(), child(1), child(2), child(3), BiasEntry.serializer())

    override fun deserialize(decoder: Decoder): ImageMetadata {
        val composite = decoder.beginStructure(descriptor)
        var seen = 0
        var name: String? = null
        var labels: Any? = null
        var scores: Any? = null
        var entityTypes: Any? = null
        var geo: BiasEntry? = null
        while (true) {
            // -1 ends the loop once the input has no more elements; if an index comes twice, the
            // later value replaces the earlier one, which is passed back as the old value.
            when (val index = composite.decodeElementIndex(descriptor)) {
                -1 -> break
                0 -> { name = composite.decodeStringElement(descriptor, 0); seen = seen or 1 }
                1 -> { labels = composite.decodeSerializableElement(descriptor, 1, child(1), labels); seen = seen or 2 }
                2 -> { scores = composite.decodeSerializableElement(descriptor, 2, child(2), scores); seen = seen or 4 }
                3 -> { entityTypes = composite.decodeSerializableElement(descriptor, 3, child(3), entityTypes); seen = seen or 8 }
                4 -> { geo = composite.decodeSerializableElement(descriptor, 4, BiasEntry.serializer(), geo); seen = seen or 16 }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // The seen mask goes to ImageMetadata's constructor together with the values, any of which
        // may still be null; labels, scores and entityTypes are cast to maps here.
        return ImageMetadata(seen, name, labels as Map<*, *>?, scores as Map<*, *>?, entityTypes as Map<*, *>?, geo)
    }

    override fun serialize(encoder: Encoder, value: ImageMetadata) {
        val composite = encoder.beginStructure(descriptor)
        // Each of the five elements is written unconditionally, in index order, with the
        // serializers deserialize uses, so reading this output back sets every bit of the mask
        // (31).
        composite.encodeStringElement(descriptor, 0, value.name)
        composite.encodeSerializableElement(descriptor, 1, child(1), value.labels)
        composite.encodeSerializableElement(descriptor, 2, child(2), value.scores)
        composite.encodeSerializableElement(descriptor, 3, child(3), value.entityTypes)
        composite.encodeSerializableElement(descriptor, 4, BiasEntry.serializer(), value.geo)
        composite.endStructure(descriptor)
    }
}
