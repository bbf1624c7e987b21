/*
 * kotlinx.serialization serializer for ToolState with five elements: toolCallId and name as
 * strings, input and output as raw JsonElement trees, and error as a nullable string. Decoding
 * collects elements by index, tracks them in fieldMask and requires the first three, while output
 * and error default to null. Encoding always writes the first three, and writes output and error
 * only when they are non-null or the format encodes defaults. Because input and output use
 * JsonElement.serializer(), which kotlinx.serialization supports only with its Json format, this
 * serializer works only under Json.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)

package app.model2

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.json.JsonElement

object ToolStateSerializer: GeneratedSerializer<ToolState> {

    /**
     * Only output and error are flagged optional, which matches the 0x7 mask checked after
     * decoding.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.ToolState", this, 5).apply {
        addElement("toolCallId", false)
        addElement("name", false)
        addElement("input", false)
        addElement("output", true)
        addElement("error", true)
    }

    /**
     * The order is toolCallId, name, input, output, error. The String and JsonElement serializer
     * instances are reused across entries, with nullable wrappers only on entries 3 and 4.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val stringSerializer = String.serializer()
        val jsonSerializer = JsonElement.serializer()
        return arrayOf(stringSerializer, stringSerializer, jsonSerializer, jsonSerializer.nullable, stringSerializer.nullable)
    }

    override fun deserialize(decoder: Decoder): ToolState {

        val descriptor = descriptor

        return decoder.decodeStructure(descriptor) {

            // Bits 0x1 to 0x10 follow element indices 0 to 4; only the low three bits decide
            // whether decoding succeeds.
            var fieldMask: Int = 0b00000

            @Suppress("LocalVariableName")//toolCallId
            var _toolCallId: String? = null
            @Suppress("LocalVariableName")//name
            var _name: String? = null
            @Suppress("LocalVariableName")//input
            var _input: JsonElement? = null
            @Suppress("LocalVariableName")//output
            var _output: JsonElement? = null
            @Suppress("LocalVariableName")//error
            var _error: String? = null

            while (true) {

                val index = decodeElementIndex(descriptor)
                when (index) {

                    0 -> {

                        //toolCallId
                        _toolCallId = decodeStringElement(descriptor, 0)
                        fieldMask = fieldMask or 0x1
                    }

                    1 -> {

                        //name
                        _name = decodeStringElement(descriptor, 1)
                        fieldMask = fieldMask or 0x2
                    }

                    // input is required and non-nullable, and is decoded as any JSON value with
                    // the current local passed as the previous value.
                    2 -> {

                        //input
                        _input = decodeSerializableElement(descriptor, 2, JsonElement.serializer(), _input)
                        fieldMask = fieldMask or 0x4
                    }

                    // output is optional. When the element never arrives, _output stays null and
                    // the constructor receives null.
                    3 -> {

                        //output
                        _output = decodeNullableSerializableElement(descriptor, 3, JsonElement.serializer(), _output)
                        fieldMask = fieldMask or 0x8
                    }

                    4 -> {

                        //error
                        _error = decodeNullableSerializableElement(descriptor, 4, String.serializer(), _error)
                        fieldMask = fieldMask or 0x10
                    }

                    // DECODE_DONE ends the loop. Any index other than 0 to 4 throws an
                    // UnknownFieldException.
                    CompositeDecoder.DECODE_DONE -> break

                    else -> throw UnknownFieldException(index)
                }
            }

            // toolCallId, name and input are required
            if ((fieldMask and 0x7) != 0x7) {
                // Example: an entry with toolCallId and input but no name leaves fieldMask at 0x5.
                // Since 0x5 and 0x7 is 0x5, decoding fails with an error naming name. Bits 0x8 and
                // 0x10 play no part in this check.
                throwMissingFieldException(fieldMask, 0x7, descriptor)
            }

            //call class constructor
            ToolState(
                toolCallId = _toolCallId!!,
                name = _name!!,
                input = _input!!,
                output = _output,
                error = _error,
            )
        }
    }

    /**
     * Writes elements in index order, with the three required ones written unconditionally.
     */
    override fun serialize(encoder: Encoder, value: ToolState) {

        val descriptor = descriptor

        encoder.encodeStructure(descriptor) {

            encodeStringElement(descriptor, 0, value.toolCallId)
            encodeStringElement(descriptor, 1, value.name)
            // One JsonElement serializer is fetched here and reused for both input and output.
            val jsonSerializer = JsonElement.serializer()
            encodeSerializableElement(descriptor, 2, jsonSerializer, value.input)

            // With defaults not encoded, a null output leaves the key out and decoding restores
            // null. With defaults encoded, an explicit null is written.
            if (shouldEncodeElementDefault(descriptor, 3) || value.output != null) {

                encodeNullableSerializableElement(descriptor, 3, jsonSerializer, value.output)
            }

            // error follows the same rule: it is written when non-null, or always when the format
            // asks for defaults.
            if (shouldEncodeElementDefault(descriptor, 4) || value.error != null) {

                encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.error)
            }
        }
    }
}
