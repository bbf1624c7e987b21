// UnknownFieldException and PluginGeneratedSerialDescriptor are only published for generated serializers.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.intelligence

import kotlinx.serialization.builtins.serializer

    /**
     * Serializer for TensorSpec with three elements in fixed order, name, rows and columns, at
     * indices 0 to 2; the descriptor, childSerializers and both encode and decode paths all rely
     * on that same order.
     */
    @OptIn(kotlinx.serialization.InternalSerializationApi::class)
    object LayoutSerializer: kotlinx.serialization.internal.GeneratedSerializer<TensorSpec> {
        /**
         * Assigned once in init, which runs when the object is first used, before any serialize or
         * deserialize call can read it.
         */
        override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor

        override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> {
            return arrayOf<kotlinx.serialization.KSerializer<*>>(
                String.serializer(),  // String
                Int.serializer(),  // Int
                Int.serializer()  // Int
            )
        }

        override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): TensorSpec {
            var composite: kotlinx.serialization.encoding.CompositeDecoder
            composite = decoder.beginStructure(descriptor)
            var columns: Int
            var index: Int
            var rows: Int
            var name: String? = null
            var reading: Int
            columns = 0
            reading = 1
            var seenBits: Int
            seenBits = 0
            rows = 0
            // The loop ends only when decodeElementIndex returns -1 at the end of the structure;
            // elements may arrive in any order, and a repeated index overwrites the earlier value.
            while (reading != 0) {
                index = composite.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> reading = 0
                    0 -> {
                        name = composite.decodeStringElement(descriptor, 0)
                        // seenBits gets one bit per element: name 1, rows 2, columns 4. Input with
                        // only name and columns gives 1 or 4 = 5, leaving rows at 0.
                        seenBits = seenBits or 1
                    }

                    1 -> {
                        rows = composite.decodeIntElement(descriptor, 1)
                        seenBits = seenBits or 2
                    }

                    2 -> {
                        columns = composite.decodeIntElement(descriptor, 2)
                        seenBits = seenBits or 4
                    }

                    else -> throw kotlinx.serialization.UnknownFieldException(index)
                }
            }
            composite.endStructure(descriptor)
            // The constructor takes seenBits, rows, columns and then name, unlike the serial
            // order; an absent name arrives as null and absent counts as 0.
            return TensorSpec(seenBits, rows, columns, name)
        }

        override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: TensorSpec) {
            var composite: kotlinx.serialization.encoding.CompositeEncoder
            composite = encoder.beginStructure(descriptor)
            // Every element is always written in index order; index 2 takes its value from the
            // property cols although its serial name is columns.
            composite.encodeStringElement(descriptor, 0, value.name)
            composite.encodeIntElement(descriptor, 1, value.rows)
            composite.encodeIntElement(descriptor, 2, value.cols)
            composite.endStructure(descriptor)
        }

        init {
            val generated: kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
            // Three elements, none optional; the count 3 and the addElement order must stay in
            // step with childSerializers and the index branches above.
            generated = kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.cyvidex.intelligence.FoodClassifier.ItemFile.Layout", LayoutSerializer, 3)
            generated.addElement("name", false)
            generated.addElement("rows", false)
            generated.addElement("columns", false)
            descriptor = generated
        }
    }
