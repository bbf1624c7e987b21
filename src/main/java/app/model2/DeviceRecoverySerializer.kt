// UnknownFieldException is only published for generated serializers.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Reads and writes DeviceRecovery field by field against the descriptor below. The integer indices
 * used in deserialize and serialize are positions in that descriptor, so adding, removing or
 * reordering an element means changing the descriptor, childSerializers, both when branches and
 * the bit masks together.
 */
internal object DeviceRecoverySerializer : GeneratedSerializer<DeviceRecovery> {
    /**
     * The descriptor has eleven elements in index order. Only submissionId at index 10 is marked
     * optional, which is why the required mask covers bits 0 through 9 only.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.DeviceRecovery", this, 11).apply {
        addElement("id", false)
        addElement("conversationId", false)
        addElement("messageId", false)
        addElement("deviceId", false)
        addElement("toolName", false)
        addElement("title", false)
        addElement("detail", false)
        addElement("status", false)
        addElement("createdAt", false)
        addElement("expiresAt", false)
        addElement("submissionId", true)
    }

    /**
     * There is one serializer per element, in descriptor order: ten plain String serializers, then
     * a nullable one for submissionId.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer(), String.serializer(), String.serializer(), String.serializer(), String.serializer(), String.serializer(), String.serializer(), String.serializer(), String.serializer(), String.serializer().nullable)

    /**
     * Keys are decoded in whatever order the input gives them. The required bits are checked only
     * after the structure has been closed.
     */
    override fun deserialize(decoder: Decoder): DeviceRecovery {
        val input = decoder.beginStructure(descriptor)
        var id: String? = null
        var conversationId: String? = null
        var messageId: String? = null
        var deviceId: String? = null
        var toolName: String? = null
        var title: String? = null
        var detail: String? = null
        var status: String? = null
        var createdAt: String? = null
        var expiresAt: String? = null
        var submissionId: String? = null
        // Bit per element index that was present in the input.
        var seen = 0
        var running = true
        while (running) {
            // A value of -1 means no elements remain. Any other index outside 0..10 throws
            // UnknownFieldException. A key that appears twice is decoded again, and the later
            // value overwrites the earlier one.
            when (val index = input.decodeElementIndex(descriptor)) {
                -1 -> running = false
                0 -> {
                    id = input.decodeStringElement(descriptor, 0)
                    seen = seen or 0x1
                }
                1 -> {
                    conversationId = input.decodeStringElement(descriptor, 1)
                    seen = seen or 0x2
                }
                2 -> {
                    messageId = input.decodeStringElement(descriptor, 2)
                    seen = seen or 0x4
                }
                3 -> {
                    deviceId = input.decodeStringElement(descriptor, 3)
                    seen = seen or 0x8
                }
                4 -> {
                    toolName = input.decodeStringElement(descriptor, 4)
                    seen = seen or 0x10
                }
                5 -> {
                    title = input.decodeStringElement(descriptor, 5)
                    seen = seen or 0x20
                }
                6 -> {
                    detail = input.decodeStringElement(descriptor, 6)
                    seen = seen or 0x40
                }
                7 -> {
                    status = input.decodeStringElement(descriptor, 7)
                    seen = seen or 0x80
                }
                8 -> {
                    createdAt = input.decodeStringElement(descriptor, 8)
                    seen = seen or 0x100
                }
                9 -> {
                    expiresAt = input.decodeStringElement(descriptor, 9)
                    seen = seen or 0x200
                }
                10 -> {
                    // This is a nullable decode, so an explicit null still sets bit 0x400 while
                    // leaving submissionId null.
                    submissionId = input.decodeNullableSerializableElement(descriptor, 10, String.serializer(), submissionId)
                    seen = seen or 0x400
                }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Elements 0..9 are required.
        if ((seen and 0x3FF) != 0x3FF) {
            // For example, input lacking only status gives seen = 0x37F, which is bits 0..9 except
            // 0x80. Since 0x37F and 0x3FF is 0x37F rather than 0x3FF, this throws, and the
            // exception derives the missing names from the mask bits that are unset in seen.
            throwMissingFieldException(seen, 0x3FF, descriptor)
        }
        // None of these !! can fail, because passing the mask check means each of elements 0..9
        // was assigned by decodeStringElement. An absent submissionId stays null.
        return DeviceRecovery(id!!, conversationId!!, messageId!!, deviceId!!, toolName!!, title!!, detail!!, status!!, createdAt!!, expiresAt!!, submissionId)
    }

    /**
     * Writes elements 0..9 unconditionally in index order, and writes submissionId only when
     * needed.
     */
    override fun serialize(encoder: Encoder, value: DeviceRecovery) {
        val output = encoder.beginStructure(descriptor)
        val id = value.id
        val submissionId = value.submissionId
        output.encodeStringElement(descriptor, 0, id)
        output.encodeStringElement(descriptor, 1, value.conversationId)
        output.encodeStringElement(descriptor, 2, value.messageId)
        output.encodeStringElement(descriptor, 3, value.deviceId)
        output.encodeStringElement(descriptor, 4, value.toolName)
        output.encodeStringElement(descriptor, 5, value.title)
        output.encodeStringElement(descriptor, 6, value.detail)
        output.encodeStringElement(descriptor, 7, value.status)
        output.encodeStringElement(descriptor, 8, value.createdAt)
        output.encodeStringElement(descriptor, 9, value.expiresAt)
        // A null submissionId is omitted unless the format asks to encode defaults. An absent
        // element decodes back to null, so the round trip still yields the same value.
        if (output.shouldEncodeElementDefault(descriptor, 10) || submissionId != null) {
            output.encodeNullableSerializableElement(descriptor, 10, String.serializer(), submissionId)
        }
        output.endStructure(descriptor)
    }
}
