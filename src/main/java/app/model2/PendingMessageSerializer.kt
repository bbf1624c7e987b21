// UnknownFieldException and PluginGeneratedSerialDescriptor are only published for generated serializers.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.model2

import kotlinx.serialization.InternalSerializationApi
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
 * Serializer for PendingMessage, in which accountId and command are required and taskId and
 * deviceId are optional and nullable. Decoding tracks the four elements in a bitmask and fails
 * unless both required bits are set. Encoding always writes the required pair, and skips a null
 * optional element unless the format asks for defaults.
 */
@OptIn(InternalSerializationApi::class)
internal object PendingMessageSerializer : GeneratedSerializer<PendingMessage> {
    /**
     * Indices 0 to 3 here match childSerializers, the decode branches and the encode calls; the
     * boolean argument is each element's optional flag.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("ai.impo.client.PendingMessage", this, 4).apply {
            addElement("accountId", false)
            addElement("command", false)
            addElement("taskId", true)
            addElement("deviceId", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        // The command element goes through MessageCommandSerializer, and the two nullable String
        // serializers let taskId and deviceId carry an explicit null.
        return arrayOf(String.serializer(), MessageCommandSerializer, String.serializer().nullable, String.serializer().nullable)
    }

    override fun deserialize(decoder: Decoder): PendingMessage {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        var accountId: String? = null
        var command: MessageCommand? = null
        var taskId: String? = null
        var deviceId: String? = null
        var seen = 0
        var loop = true

        while (loop) {
            // Any index other than 0 to 3 and DECODE_DONE raises UnknownFieldException.
            when (val i = composite.decodeElementIndex(desc)) {
                CompositeDecoder.DECODE_DONE -> loop = false
                0 -> {
                    accountId = composite.decodeStringElement(desc, 0)
                    seen = seen or 0x1
                }
                1 -> {
                    command = composite.decodeSerializableElement(desc, 1, MessageCommandSerializer, command)
                    seen = seen or 0x2
                }
                2 -> {
                    taskId = composite.decodeNullableSerializableElement(desc, 2, String.serializer(), taskId)
                    seen = seen or 0x4
                }
                3 -> {
                    deviceId = composite.decodeNullableSerializableElement(desc, 3, String.serializer(), deviceId)
                    seen = seen or 0x8
                }
                else -> throw UnknownFieldException(i)
            }
        }
        composite.endStructure(desc)
        // 0x3 covers accountId (0x1) and command (0x2). Example: input with only accountId and
        // taskId gives seen = 0x5, and 0x5 and 0x3 = 0x1, so the call throws with command reported
        // as missing.
        if ((seen and 0x3) != 0x3) throwMissingFieldException(seen, 0x3, desc)
        // The optional values are passed on as decoded, or left null when their keys were absent,
        // so bits 0x4 and 0x8 are not consulted.
        return PendingMessage(accountId!!, command!!, taskId, deviceId)
    }

    override fun serialize(encoder: Encoder, value: PendingMessage) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        composite.encodeStringElement(desc, 0, value.accountId)
        composite.encodeSerializableElement(desc, 1, MessageCommandSerializer, value.command)
        // A null taskId is omitted unless defaults are requested, in which case an explicit null
        // is written.
        if (composite.shouldEncodeElementDefault(desc, 2) || value.taskId != null) {
            composite.encodeNullableSerializableElement(desc, 2, String.serializer(), value.taskId)
        }
        if (composite.shouldEncodeElementDefault(desc, 3) || value.deviceId != null) {
            composite.encodeNullableSerializableElement(desc, 3, String.serializer(), value.deviceId)
        }
        composite.endStructure(desc)
    }
}
