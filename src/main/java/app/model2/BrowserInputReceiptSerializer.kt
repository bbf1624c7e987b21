/*
 * Describes and converts a receipt with one required boolean field, "ok", to and from serialized
 * form. The descriptor gives "ok" element index 0, and both the decoder and the encoder address it
 * by that index. Decoding reads elements until the input reports it is done. It records in a
 * bitmask whether "ok" was seen and passes that mask to the receipt's constructor with the value.
 * Encoding always writes "ok" at index 0.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object BrowserInputReceiptSerializer : GeneratedSerializer<BrowserInputReceipt> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.BrowserInputReceipt") { element("ok", Boolean.serializer().descriptor, isOptional = false) }

    /**
     * These serializers are listed in the order of the descriptor's element indices, so "ok" at
     * index 0 uses the Boolean serializer.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Boolean.serializer())

    override fun deserialize(decoder: Decoder): BrowserInputReceipt {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        // "ok" is declared non-optional, so input without it fails with a missing-field error.
        var ok = false
        // Bit 0 is set once "ok" is decoded, and the mask goes to the constructor as its first
        // argument.
        var seen = 0
        var shouldDecode = true
        while (shouldDecode) {
            // The descriptor has only index 0, so any other returned index throws
            // UnknownFieldException instead of being skipped.
            when (val element = composite.decodeElementIndex(descriptor)) {
                DECODE_DONE -> shouldDecode = false
                0 -> {
                    ok = composite.decodeBooleanElement(descriptor, 0)
                    seen = seen or 1
                }
                else -> throw UnknownFieldException(element)
            }
        }
        // The structure must be closed after the loop ends, before the receipt is built.
        composite.endStructure(descriptor)
        return BrowserInputReceipt(seen, ok)
    }

    override fun serialize(encoder: Encoder, value: BrowserInputReceipt) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        composite.encodeBooleanElement(descriptor, 0, value.ok)
        composite.endStructure(descriptor)
    }
}
