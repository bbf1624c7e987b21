/*
 * Serializes CallState as a two-element structure, with a required string startedAt at index 0 and
 * an optional int apps at index 1. serialize always writes startedAt. It writes apps only when
 * apps is nonzero or the format asks for defaults. deserialize reads elements in whatever order
 * the decoder reports them and records each one in a bit mask. It fails only when startedAt never
 * arrived; if apps never arrived, it stays 0.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.model2

import kotlinx.serialization.internal.throwMissingFieldException

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object CallStateSerializer : GeneratedSerializer<CallState> {
    /**
     * The element order here fixes the indices that serialize and deserialize use. Marking apps
     * optional tells formats that it may be absent from the input.
     */
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.CallState", this, 2).apply {
        addElement("startedAt")
        addElement("apps", isOptional = true)
    }

    /**
     * Entries line up with element indices: 0 is the String for startedAt and 1 is the Int for
     * apps.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(String.serializer(), Int.serializer())
    }

    override fun serialize(encoder: Encoder, value: CallState) {
        encoder.encodeStructure(descriptor) {
            val startedAt = value.startedAt
            val apps = value.apps
            encodeStringElement(descriptor, 0, startedAt)
            // Example: with a format that omits defaults, apps = 0 writes nothing for index 1,
            // while apps = 3 writes it.
            if (shouldEncodeElementDefault(descriptor, 1) || apps != 0) {
                encodeIntElement(descriptor, 1, apps)
            }
        }
    }

    override fun deserialize(decoder: Decoder): CallState {
        return decoder.decodeStructure(descriptor) {
            var shouldContinue1 = true
            var index: Int
            // one bit per element read; the constructor checks the required ones
            var fieldsSet = 0
            var field1: String? = null
            // Starting at 0 is what gives an absent apps its value of 0.
            var field2 = 0

            do {
                // The loop ends only when this returns -1, the decoder's done marker.
                index = decodeElementIndex(descriptor)
                when (index) {
                    1 -> {
                        field2 = decodeIntElement(descriptor, 1)
                        fieldsSet = fieldsSet or 2
                    }

                    -1 -> {
                        shouldContinue1 = false

                    }

                    0 -> {
                        field1 = decodeStringElement(descriptor, 0)
                        fieldsSet = fieldsSet or 1
                    }

                    else -> throw UnknownFieldException(index)
                }
            } while (shouldContinue1)

            // Only bit 1 (startedAt) is checked. Input holding just apps gives fieldsSet = 2, and
            // 2 and 1 is 0, so decoding throws here.
            if ((fieldsSet and 1) != 1) throwMissingFieldException(fieldsSet, 1, descriptor)
            // field1 cannot be null at this point because the mask check above has already passed.
            CallState(field1!!, field2)
        }
    }
}
