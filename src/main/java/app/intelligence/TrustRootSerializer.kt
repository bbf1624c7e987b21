// UnknownFieldException is only published for generated serializers.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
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
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Serializer for TrustRoot as a structure of two required strings, keyID at index 0 and
 * publicKeyBase64 at index 1; the descriptor, childSerializers, deserialize and serialize all use
 * this order.
 */
public object TrustRootSerializer : GeneratedSerializer<TrustRoot> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.cyvidex.intelligence.TrustRoot", this, 2).apply {
        addElement("keyID", false)
        addElement("publicKeyBase64", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer())

    override fun deserialize(decoder: Decoder): TrustRoot {
        val composite = decoder.beginStructure(descriptor)
        // Bit 0 marks keyID and bit 1 marks publicKeyBase64.
        var seen = 0
        var keyID: String? = null
        var publicKeyBase64: String? = null
        var reading = true
        // Keys may arrive in any order. A repeated key overwrites the earlier value, and any index
        // other than -1, 0 or 1 throws UnknownFieldException.
        while (reading) {
            val index = composite.decodeElementIndex(descriptor)
            when (index) {
                -1 -> reading = false
                0 -> {
                    keyID = composite.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    publicKeyBase64 = composite.decodeStringElement(descriptor, 1)
                    seen = seen or 2
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // endStructure runs before the required-key check, so the whole structure is consumed even
        // when the check then fails.
        composite.endStructure(descriptor)
        // Both keys are required.
        if ((seen and 3) != 3) throwMissingFieldException(seen, 3, descriptor)
        // Both non-null assertions hold because the check above throws first when either key is
        // absent; for example, seen = 1 reports publicKeyBase64 as missing.
        return TrustRoot(keyID!!, publicKeyBase64!!)
    }

    /**
     * Writes both elements, keyID first, so reading the output back meets the required-key check
     * in deserialize.
     */
    override fun serialize(encoder: Encoder, value: TrustRoot) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.keyID)
        composite.encodeStringElement(descriptor, 1, value.publicKeyBase64)
        composite.endStructure(descriptor)
    }
}
