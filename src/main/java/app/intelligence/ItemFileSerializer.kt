// UnknownFieldException and PluginGeneratedSerialDescriptor are only published for generated serializers.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.intelligence

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Serializer for BatchPayload with four required elements. The element names map to these
 * properties: layout to items, dishes to header, ingredients to summary, recipe to title.
 */
internal object ItemFileSerializer : GeneratedSerializer<BatchPayload> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.cyvidex.intelligence.BatchPayload", this, 4).apply {
        addElement("layout", false)
        addElement("dishes", false)
        addElement("ingredients", false)
        addElement("recipe", false)
    }

    /**
     * The array order must match the element indices 0–3 in the descriptor.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        BatchPayload.serializers[0].value,
        DishesSerializer,
        IngredientsSerializer,
        String.serializer()
    )

    override fun deserialize(decoder: Decoder): BatchPayload {
        val descriptor = descriptor
        val input = decoder.beginStructure(descriptor)
        var layout: List<TensorSpec>? = null
        var dishes: SearchProfile? = null
        var ingredients: ImageFeatureSet? = null
        var recipe: String? = null
        // Each element read sets its own bit: layout 1, dishes 2, ingredients 4, recipe 8. All
        // four together give 15.
        var mask = 0
        var active = true
        while (active) {
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> active = false
                0 -> {
                    layout = input.decodeSerializableElement(descriptor, 0, BatchPayload.serializers[0].value, layout) as List<TensorSpec>
                    mask = mask or 1
                }
                1 -> {
                    dishes = input.decodeSerializableElement(descriptor, 1, DishesSerializer, dishes) as SearchProfile
                    mask = mask or 2
                }
                2 -> {
                    ingredients = input.decodeSerializableElement(descriptor, 2, IngredientsSerializer, ingredients) as ImageFeatureSet
                    mask = mask or 4
                }
                3 -> {
                    recipe = input.decodeStringElement(descriptor, 3)
                    mask = mask or 8
                }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // If recipe is absent, mask is 7, and 7 and 15 gives 7, not 15. throwMissingFieldException
        // then reports the element behind bit 8.
        if (15 != (mask and 15)) {
            throwMissingFieldException(mask, 15, descriptor)
        }
        // The seen-mask is passed to the constructor along with the values. The non-null
        // assertions only run after the check above has confirmed every element was read.
        return BatchPayload(mask, layout!!, dishes!!, ingredients!!, recipe!!)
    }

    /**
     * Writes all four elements in index order using the same serializers the decoder uses.
     */
    override fun serialize(encoder: Encoder, value: BatchPayload) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        output.encodeSerializableElement(descriptor, 0, BatchPayload.serializers[0].value, value.items)
        output.encodeSerializableElement(descriptor, 1, DishesSerializer, value.header)
        output.encodeSerializableElement(descriptor, 2, IngredientsSerializer, value.summary)
        output.encodeStringElement(descriptor, 3, value.title)
        output.endStructure(descriptor)
    }
}
