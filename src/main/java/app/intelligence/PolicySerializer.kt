// UnknownFieldException and PluginGeneratedSerialDescriptor are only published for generated serializers.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.intelligence

import app.intelligence.PlaceResolver.ModelFile.Policy as ModelSettings
import kotlinx.serialization.builtins.serializer

    /**
     * Serializer for the Policy type in PlaceResolver.ModelFile, imported as ModelSettings, with
     * elements acceptanceEnabled (Boolean), then acceptanceThreshold, minimumMargin and noneBias
     * (Doubles), at indices 0 to 3.
     */
    @OptIn(kotlinx.serialization.InternalSerializationApi::class)
    object PolicySerializer: kotlinx.serialization.internal.GeneratedSerializer<ModelSettings> {
        /**
         * Set once in init below; childSerializers, deserialize and serialize all depend on its
         * element order.
         */
        override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor

        override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> {
            return arrayOf<kotlinx.serialization.KSerializer<*>>(
                Boolean.serializer(),  // Boolean
                Double.serializer(),  // Double
                Double.serializer(),  // Double
                Double.serializer()  // Double
            )
        }

        override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): ModelSettings {
            var composite: kotlinx.serialization.encoding.CompositeDecoder
            composite = decoder.beginStructure(descriptor)
            // Each local starts at false or 0.0, so an element absent from the input still has a
            // value to hand to the constructor.
            var acceptanceEnabled: Boolean
            acceptanceEnabled = false
            var noneBias: Double
            var acceptanceThreshold: Double
            var minimumMargin: Double
            var seenBits: Int
            var index: Int
            noneBias = 0.0
            var reading: Int
            reading = 1
            acceptanceThreshold = 0.0
            minimumMargin = 0.0
            seenBits = 0
            // Loops until decodeElementIndex returns -1; elements may come in any order, each
            // index fills its own local, and a repeated index overwrites the earlier value without
            // changing seenBits.
            while (reading != 0) {
                index = composite.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> reading = 0
                    0 -> {
                        acceptanceEnabled = composite.decodeBooleanElement(descriptor, 0)
                        // Indices 0 to 3 set bits 1, 2, 4 and 8; input holding only
                        // acceptanceEnabled and noneBias gives 1 or 8 = 9, with the threshold and
                        // margin left at 0.0.
                        seenBits = seenBits or 1
                    }

                    1 -> {
                        acceptanceThreshold = composite.decodeDoubleElement(descriptor, 1)
                        seenBits = seenBits or 2
                    }

                    2 -> {
                        minimumMargin = composite.decodeDoubleElement(descriptor, 2)
                        seenBits = seenBits or 4
                    }

                    3 -> {
                        noneBias = composite.decodeDoubleElement(descriptor, 3)
                        seenBits = seenBits or 8
                    }

                    else -> throw kotlinx.serialization.UnknownFieldException(index)
                }
            }
            composite.endStructure(descriptor)
            // The constructor gets seenBits first, then the four values in element order.
            return ModelSettings(seenBits, acceptanceEnabled, acceptanceThreshold, minimumMargin, noneBias)
        }

        override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: ModelSettings) {
            var composite: kotlinx.serialization.encoding.CompositeEncoder
            composite = encoder.beginStructure(descriptor)
            // All four elements are always written in index order, so decoding a value written
            // here sets every bit, giving seenBits 15.
            composite.encodeBooleanElement(descriptor, 0, value.acceptanceEnabled)
            composite.encodeDoubleElement(descriptor, 1, value.acceptanceThreshold)
            composite.encodeDoubleElement(descriptor, 2, value.minimumMargin)
            composite.encodeDoubleElement(descriptor, 3, value.noneBias)
            composite.endStructure(descriptor)
        }

        init {
            val generated: kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
            // Four elements, none optional; the count 4 and the addElement order must stay in step
            // with childSerializers and the index branches.
            generated = kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.cyvidex.intelligence.PlaceResolver.ModelFile.Policy", PolicySerializer, 4)
            generated.addElement("acceptanceEnabled", false)
            generated.addElement("acceptanceThreshold", false)
            generated.addElement("minimumMargin", false)
            generated.addElement("noneBias", false)
            descriptor = generated
        }
    }
