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
     * Serializer for NormalizedRect with four Double elements, x, y, width and height, at indices
     * 0 to 3; the descriptor, childSerializers and both encode and decode paths depend on that
     * order.
     */
    @OptIn(InternalSerializationApi::class)
    object NormalizedRectSerializer: GeneratedSerializer<NormalizedRect> {
        /**
         * The 4 is the element count and must match the four addElement calls; none of the
         * elements is marked optional.
         */
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.cyvidex.intelligence.NormalizedRect", this, 4).apply {
            addElement("x", false)
            addElement("y", false)
            addElement("width", false)
            addElement("height", false)
        }

        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
            Double.serializer(),
            Double.serializer(),
            Double.serializer(),
            Double.serializer(),
        )

        override fun deserialize(decoder: Decoder): NormalizedRect = decoder.beginStructure(descriptor).run {
            var seenBits = 0
            var x: Double = 0.0
            var y: Double = 0.0
            var width: Double = 0.0
            var height: Double = 0.0
            // field is the loop flag, cleared only when decodeElementIndex reports -1 at the end
            // of the structure.
            var field = 1
            while (field != 0) {
                val index = decodeElementIndex(descriptor)
                when (index) {
                    // Bits 1, 2, 4 and 8 mark x, y, width and height as seen; a full rectangle
                    // gives 15, while one with only x and height gives 1 or 8 = 9.
                    0 -> { seenBits = (seenBits or 1)
                        x = (decodeDoubleElement(descriptor, 0)) }
                    1 -> { seenBits = (seenBits or 2)
                        y = (decodeDoubleElement(descriptor, 1)) }
                    2 -> { seenBits = (seenBits or 4)
                        width = (decodeDoubleElement(descriptor, 2)) }
                    3 -> { seenBits = (seenBits or 8)
                        height = (decodeDoubleElement(descriptor, 3)) }
                    -1 -> field = 0
                    else -> throw UnknownFieldException(index)
                }
            }
            endStructure(descriptor)
            // seenBits goes first, and any element absent from the input reaches the constructor
            // as 0.0.
            return@run NormalizedRect(seenBits, x, y, width, height)
        }

        /**
         * All four doubles are always written in index order, so a value this serializer writes
         * never lacks an element.
         */
        override fun serialize(encoder: Encoder, value: NormalizedRect) {
            encoder.beginStructure(descriptor).run {
                encodeDoubleElement(descriptor, 0, value.x)
                encodeDoubleElement(descriptor, 1, value.y)
                encodeDoubleElement(descriptor, 2, value.width)
                encodeDoubleElement(descriptor, 3, value.height)
                endStructure(descriptor)
            }
        }
    }
