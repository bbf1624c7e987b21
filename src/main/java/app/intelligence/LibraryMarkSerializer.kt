// UnknownFieldException and PluginGeneratedSerialDescriptor are only published for generated serializers.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.intelligence

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Serializer for LibraryMark, pairing a nullable token with a required access string.
 */
internal object LibraryMarkSerializer : GeneratedSerializer<LibraryMark> {
    /**
     * Two required elements: a nullable string token at index 0 and a string access at index 1.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.cyvidex.intelligence.LibraryMark", this, 2).apply {
        addElement("token", false)
        addElement("access", false)
    }

    /**
     * The nullable wrapper at index 0 matches the token's String? type.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer().nullable, String.serializer())

    override fun deserialize(decoder: Decoder): LibraryMark {
        val descriptor = descriptor
        val input = decoder.beginStructure(descriptor)
        var token: String? = null
        var access: String? = null
        // Bit 1 marks token and bit 2 marks access. Both must be set, giving 3.
        var mask = 0
        var active = true
        while (active) {
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> active = false
                0 -> {
                    // An explicit null still sets bit 1, so a token that is present but null
                    // counts as supplied.
                    token = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), token)
                    mask = mask or 1
                }
                1 -> {
                    access = input.decodeStringElement(descriptor, 1)
                    mask = mask or 2
                }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // For example, input with only access gives mask 2, and 2 and 3 gives 2, so decoding
        // fails.
        if (3 != (mask and 3)) {
            throwMissingFieldException(mask, 3, descriptor)
        }
        // The decoded values are passed to the constructor and then assigned again to the
        // properties.
        return LibraryMark(token, access!!).apply {
            this.token = token
            this.access = access!!
        }
    }

    override fun serialize(encoder: Encoder, value: LibraryMark) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        // token is written even when it is null, so the element is always present for the
        // decoder's required check.
        output.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.token)
        output.encodeStringElement(descriptor, 1, value.access)
        output.endStructure(descriptor)
    }
}
