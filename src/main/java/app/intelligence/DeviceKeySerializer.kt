// UnknownFieldException is only published for generated serializers.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.intelligence

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.serializer

/**
 * Converts a DeviceKey to and from a three-element structure of keyID, alias and counter. The
 * descriptor fixes indices 0 to 2; deserialize matches them against decodeElementIndex, and
 * serialize writes them in the same order. The descriptor, childSerializers and both methods must
 * therefore change together.
 */
internal object DeviceKeySerializer : GeneratedSerializer<DeviceKey> {
    /**
     * The third argument is the element count and must equal the number of addElement calls below.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.cyvidex.intelligence.KeyAttestationProvider.DeviceKey", this, 3).apply {
        addElement("keyID", isOptional = false)
        addElement("alias", isOptional = false)
        addElement("counter", isOptional = false)
    }

    /**
     * Order follows the descriptor indices: two strings, then a Long.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(serializer<String>(), serializer<String>(), serializer<Long>())

    override fun deserialize(decoder: Decoder): DeviceKey = decoder.decodeStructure(descriptor) {
        var keyId: String? = null
        var alias: String? = null
        // If the payload omits counter it stays 0; unlike keyID and alias, its absence raises no
        // error.
        var counter = 0L
        var seen = 0
        var complete = false
        // Keys may arrive in any order, and the loop runs until DECODE_DONE. An index outside 0..2
        // throws UnknownFieldException.
        while (!complete) {
            when (val index = decodeElementIndex(descriptor)) {
                0 -> { keyId = decodeStringElement(descriptor, 0); seen = seen or 1 }
                1 -> { alias = decodeStringElement(descriptor, 1); seen = seen or 2 }
                2 -> { counter = decodeLongElement(descriptor, 2); seen = seen or 4 }
                CompositeDecoder.DECODE_DONE -> complete = true
                else -> throw UnknownFieldException(index)
            }
        }
        // A payload lacking keyID or alias fails here with SerializationException.
        DeviceKey(keyId ?: throw SerializationException("Field 'keyID' is required"), alias ?: throw SerializationException("Field 'alias' is required"), counter)
    }

    /**
     * All three elements are written on every call, in index order.
     */
    override fun serialize(encoder: Encoder, value: DeviceKey) = encoder.encodeStructure(descriptor) {
        encodeStringElement(descriptor, 0, value.keyID)
        encodeStringElement(descriptor, 1, value.alias)
        encodeLongElement(descriptor, 2, value.counter)
    }
}
