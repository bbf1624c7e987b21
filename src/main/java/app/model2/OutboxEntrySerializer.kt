/*
 * Reads and writes OutboxEntry with kotlinx.serialization, element by element, against a fixed
 * descriptor of twelve optional elements. The descriptor, childSerializers, deserialize and
 * serialize all address the fields by the same indices 0 to 11, so adding, removing or reordering
 * a field means changing all four in step. Decoding walks the indices the decoder reports, records
 * each one seen in a bitmask, and then fills defaults for an absent route, groupFiles or
 * devicePrepared. Encoding writes an element only when its value differs from that same default,
 * or when the format asks for defaults to be encoded.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * The suppressions at the top of the file let this object reference the internal-visibility types
 * GeneratedSerializer and PluginGeneratedSerialDescriptor, which also need this opt-in.
 */
@OptIn(kotlinx.serialization.InternalSerializationApi::class)
internal object OutboxEntrySerializer : GeneratedSerializer<OutboxEntry> {
    /**
     * Every element is added with isOptional set to true, so input missing any of the twelve still
     * decodes. The order of the addElement calls fixes each element's index, and the when branches
     * in deserialize and the if blocks in serialize rely on that order.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("ai.impo.client.OutboxEntry", this, 12).apply {
            addElement("pending", true)
            addElement("receipt", true)
            addElement("taskReceipt", true)
            addElement("voice", true)
            addElement("acceptedVoiceText", true)
            addElement("feedSource", true)
            addElement("route", true)
            addElement("gadgetTarget", true)
            addElement("groupFiles", true)
            addElement("delivery", true)
            addElement("devicePrepared", true)
            addElement("groupReceipt", true)
        }

    /**
     * Returns one serializer per descriptor index, in descriptor order. Indices 6 (route) and 8
     * (groupFiles) are read through .value from OutboxEntry.childSerializers, the same entries
     * that deserialize and serialize cast. Every other entry is named directly and is nullable,
     * except Boolean at index 10, because devicePrepared is the only non-null primitive.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val childSerializers = OutboxEntry.childSerializers
        return arrayOf<KSerializer<*>>(
            PendingMessageSerializer.nullable,
            MessageReceiptSerializer.nullable,
            TaskReceiptSerializer.nullable,
            PendingVoiceMessageSerializer.nullable,
            String.serializer().nullable,
            FeedTaskSourceSerializer.nullable,
            childSerializers[6].value,
            GadgetMentionTargetSerializer.nullable,
            childSerializers[8].value,
            OutgoingDeliverySerializer.nullable,
            Boolean.serializer(),
            GroupMessageReceiptSerializer.nullable
        )
    }

    /**
     * Fields may arrive in any order or not at all. Each branch overwrites its local variable, so
     * a repeated key keeps the last value read.
     */
    override fun deserialize(decoder: Decoder): OutboxEntry {
        val descriptor = descriptor
        val beginning = decoder.beginStructure(descriptor)
        val childSerializers = OutboxEntry.childSerializers
        var pending: PendingMessage? = null
        var receipt: MessageReceipt? = null
        var taskReceipt: TaskReceipt? = null
        var voice: PendingVoiceMessage? = null
        var acceptedVoiceText: String? = null
        var feedSource: FeedTaskSource? = null
        var route: AudienceType? = null
        var gadgetTarget: GadgetMentionTarget? = null
        var groupFiles: List<String>? = null
        var delivery: OutgoingDelivery? = null
        // This false start value reaches the entry only when bit 0x400 shows that index 10 was
        // actually read.
        var devicePrepared = false
        var groupReceipt: GroupMessageReceipt? = null
        var decoding = true
        // Bit i is set when element i is decoded. For example, input holding only pending and
        // devicePrepared leaves 0x1 or 0x400 = 0x401. Of all the bits, only 0x400 is ever tested.
        var bitMask = 0
        while (decoding) {
            // A returned index of -1 is CompositeDecoder.DECODE_DONE and ends the loop. Any index
            // outside 0..11 throws UnknownFieldException.
            when (val index = beginning.decodeElementIndex(descriptor)) {
                -1 -> decoding = false
                0 -> {
                    pending = beginning.decodeNullableSerializableElement(descriptor, 0, PendingMessageSerializer, pending)
                    bitMask = bitMask or 0x1
                }
                1 -> {
                    receipt = beginning.decodeNullableSerializableElement(descriptor, 1, MessageReceiptSerializer, receipt)
                    bitMask = bitMask or 0x2
                }
                2 -> {
                    taskReceipt = beginning.decodeNullableSerializableElement(descriptor, 2, TaskReceiptSerializer, taskReceipt)
                    bitMask = bitMask or 0x4
                }
                3 -> {
                    voice = beginning.decodeNullableSerializableElement(descriptor, 3, PendingVoiceMessageSerializer, voice)
                    bitMask = bitMask or 0x8
                }
                4 -> {
                    acceptedVoiceText = beginning.decodeNullableSerializableElement(descriptor, 4, String.serializer(), acceptedVoiceText)
                    bitMask = bitMask or 0x10
                }
                5 -> {
                    feedSource = beginning.decodeNullableSerializableElement(descriptor, 5, FeedTaskSourceSerializer, feedSource)
                    bitMask = bitMask or 0x20
                }
                6 -> {
                    // Route and groupFiles go through the non-nullable decode call with the casted
                    // child serializer, unlike the nullable object fields around them.
                    route = beginning.decodeSerializableElement(
                        descriptor,
                        6,
                        childSerializers[6].value as KSerializer<AudienceType>,
                        route
                    )
                    bitMask = bitMask or 0x40
                }
                7 -> {
                    gadgetTarget = beginning.decodeNullableSerializableElement(descriptor, 7, GadgetMentionTargetSerializer, gadgetTarget)
                    bitMask = bitMask or 0x80
                }
                8 -> {
                    groupFiles = beginning.decodeSerializableElement(
                        descriptor,
                        8,
                        childSerializers[8].value as KSerializer<List<String>>,
                        groupFiles
                    )
                    bitMask = bitMask or 0x100
                }
                9 -> {
                    delivery = beginning.decodeNullableSerializableElement(descriptor, 9, OutgoingDeliverySerializer, delivery)
                    bitMask = bitMask or 0x200
                }
                10 -> {
                    devicePrepared = beginning.decodeBooleanElement(descriptor, 10)
                    bitMask = bitMask or 0x400
                }
                11 -> {
                    groupReceipt = beginning.decodeNullableSerializableElement(descriptor, 11, GroupMessageReceiptSerializer, groupReceipt)
                    bitMask = bitMask or 0x800
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // Must follow the loop, so the decoder can close the structure before the entry is built.
        beginning.endStructure(descriptor)
        // Absent elements take their defaults here. A missing route becomes AudienceType.Agent and
        // missing groupFiles become an empty list. The nullable fields stay null, matching the
        // defaults that serialize omits.
        return OutboxEntry(
            pending,
            receipt,
            taskReceipt,
            voice,
            acceptedVoiceText,
            feedSource,
            route ?: AudienceType.Agent,
            gadgetTarget,
            groupFiles ?: emptyList(),
            delivery,
            // An absent devicePrepared falls back to its default, true
            if (bitMask and 0x400 != 0) devicePrepared else true,
            groupReceipt
        )
    }

    /**
     * Each element is written only when shouldEncodeElementDefault is true or the value differs
     * from its default: null for the nullable fields, Agent for route, an empty list for
     * groupFiles, and true for devicePrepared. For example, with defaults not encoded, an entry
     * holding only a receipt and devicePrepared = false writes exactly elements 1 and 10.
     */
    override fun serialize(encoder: Encoder, value: OutboxEntry) {
        val entry = value
        val descriptor = descriptor
        val json = encoder.beginStructure(descriptor)
        val childSerializers = OutboxEntry.childSerializers
        if (json.shouldEncodeElementDefault(descriptor, 0) || entry.pending != null) {
            json.encodeNullableSerializableElement(descriptor, 0, PendingMessageSerializer, entry.pending)
        }
        if (json.shouldEncodeElementDefault(descriptor, 1) || entry.receipt != null) {
            json.encodeNullableSerializableElement(descriptor, 1, MessageReceiptSerializer, entry.receipt)
        }
        if (json.shouldEncodeElementDefault(descriptor, 2) || entry.taskReceipt != null) {
            json.encodeNullableSerializableElement(descriptor, 2, TaskReceiptSerializer, entry.taskReceipt)
        }
        if (json.shouldEncodeElementDefault(descriptor, 3) || entry.voice != null) {
            json.encodeNullableSerializableElement(descriptor, 3, PendingVoiceMessageSerializer, entry.voice)
        }
        if (json.shouldEncodeElementDefault(descriptor, 4) || entry.acceptedVoiceText != null) {
            json.encodeNullableSerializableElement(descriptor, 4, String.serializer(), entry.acceptedVoiceText)
        }
        if (json.shouldEncodeElementDefault(descriptor, 5) || entry.feedSource != null) {
            json.encodeNullableSerializableElement(descriptor, 5, FeedTaskSourceSerializer, entry.feedSource)
        }
        if (json.shouldEncodeElementDefault(descriptor, 6) || entry.route != AudienceType.Agent) {
            json.encodeSerializableElement(
                descriptor,
                6,
                childSerializers[6].value as KSerializer<AudienceType>,
                entry.route
            )
        }
        if (json.shouldEncodeElementDefault(descriptor, 7) || entry.gadgetTarget != null) {
            json.encodeNullableSerializableElement(descriptor, 7, GadgetMentionTargetSerializer, entry.gadgetTarget)
        }
        // Compares by list equality, so any non-empty list is written while an empty one is
        // omitted.
        if (json.shouldEncodeElementDefault(descriptor, 8) || entry.groupFiles != emptyList<String>()) {
            json.encodeSerializableElement(
                descriptor,
                8,
                childSerializers[8].value as KSerializer<List<String>>,
                entry.groupFiles
            )
        }
        if (json.shouldEncodeElementDefault(descriptor, 9) || entry.delivery != null) {
            json.encodeNullableSerializableElement(descriptor, 9, OutgoingDeliverySerializer, entry.delivery)
        }
        // Only false is written when defaults are skipped. A true value is left out and comes back
        // as true through the bitmask check in deserialize.
        if (json.shouldEncodeElementDefault(descriptor, 10) || !entry.devicePrepared) {
            json.encodeBooleanElement(descriptor, 10, entry.devicePrepared)
        }
        if (json.shouldEncodeElementDefault(descriptor, 11) || entry.groupReceipt != null) {
            json.encodeNullableSerializableElement(descriptor, 11, GroupMessageReceiptSerializer, entry.groupReceipt)
        }
        // Closes the structure opened by beginStructure above. It runs after all twelve optional
        // writes, whether or not any element was written.
        json.endStructure(descriptor)
    }
}
