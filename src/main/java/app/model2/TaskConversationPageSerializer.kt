/*
 * Serializes TaskConversationPage with kotlinx.serialization through a descriptor of ten elements
 * in constructor order, and the same indices drive childSerializers, deserialize and serialize.
 * Decoding accepts elements in any order, sets one bit per element seen, fails if any of the first
 * four (required) elements is missing, and keeps the data class defaults for optional ones left
 * out. Encoding always writes the four required elements and writes each optional one only when it
 * differs from its default or the format asks for defaults. The file-level suppression lets it
 * call the library's internal members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
object TaskConversationPageSerializer :
    GeneratedSerializer<TaskConversationPage> {
    /**
     * Element order must match the constructor and every index used below; the second addElement
     * argument marks elements 4 to 9 as optional. The serial name string, not the Kotlin package,
     * is the type name formats see.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("ai.impo.client.TaskConversationPage", this, 10).apply {
            addElement("taskId", false)
            addElement("title", false)
            addElement("conversationId", false)
            addElement("messages", false)
            addElement("activeSubmissions", true)
            addElement("hasMore", true)
            addElement("nextAfterSequence", true)
            addElement("nextBeforeSequence", true)
            addElement("branch", true)
            addElement("access", true)
        }

    /**
     * Serializers in descriptor order; only branch and access are wrapped as nullable, matching
     * their nullable fields.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            String.serializer(),
            String.serializer(),
            String.serializer(),
            ListSerializer(ConversationMessage.serializer()),
            ListSerializer(ActiveSubmissionSerializer),
            Boolean.serializer(),
            Long.serializer(),
            Long.serializer(),
            ConversationBranchSerializer.nullable,
            ConversationAccessSerializer.nullable
        )
    }

    override fun deserialize(decoder: Decoder): TaskConversationPage {
        val descriptor = this.descriptor
        val decbeginStructure = decoder.beginStructure(descriptor)
        // Locals start at the data class defaults, so optional elements missing from the input
        // keep 0, false or null.
        var nextAfterSequence = 0L
        var nextBeforeSequence = 0L
        var taskId: String? = null
        var title: String? = null
        var conversationId: String? = null
        var messages: List<*>? = null
        var activeSubmissions: List<*>? = null
        var branch: ConversationBranch? = null
        var access: ConversationAccess? = null
        var hasMore = false
        // Bit i is set when element i is read (1 shl i): taskId sets 1, messages 8,
        // activeSubmissions 16, access 512.
        var seen1 = 0
        // loopDone stays true while elements remain and is cleared only when decodeElementIndex
        // returns -1 for the end of the structure.
        var loopDone = true

        while (loopDone) {
            // Any index outside 0 to 9 ends decoding with UnknownFieldException.
            when (val index = decbeginStructure.decodeElementIndex(descriptor)) {
                -1 -> loopDone = false
                0 -> {
                    taskId = decbeginStructure.decodeStringElement(descriptor, 0); seen1 = seen1 or 1
                }

                1 -> {
                    title = decbeginStructure.decodeStringElement(descriptor, 1); seen1 = seen1 or 2
                }

                2 -> {
                    conversationId =
                        decbeginStructure.decodeStringElement(descriptor, 2); seen1 = seen1 or 4
                }

                3 -> {
                    // The earlier value, null unless the key repeats, is handed to the decoder as
                    // the previous value.
                    messages =
                        decbeginStructure.decodeSerializableElement(
                            descriptor,
                            3,
                            ListSerializer(ConversationMessage.serializer()),
                            messages
                        )
                    seen1 = seen1 or 8
                }

                4 -> {
                    activeSubmissions =
                        decbeginStructure.decodeSerializableElement(
                            descriptor,
                            4,
                            ListSerializer(ActiveSubmissionSerializer),
                            activeSubmissions
                        )
                    seen1 = seen1 or 16
                }

                5 -> {
                    hasMore = decbeginStructure.decodeBooleanElement(descriptor, 5)
                    seen1 = seen1 or 32
                }

                6 -> {
                    nextAfterSequence = decbeginStructure.decodeLongElement(descriptor, 6)
                    seen1 = seen1 or 64
                }

                7 -> {
                    nextBeforeSequence = decbeginStructure.decodeLongElement(descriptor, 7)
                    seen1 = seen1 or 128
                }

                8 -> {
                    // A null in the input yields a null branch, the same result as leaving the key
                    // out; access at index 9 works the same way.
                    branch = decbeginStructure.decodeNullableSerializableElement(
                        descriptor,
                        8,
                        ConversationBranchSerializer,
                        branch
                    ) as ConversationBranch?
                    seen1 = seen1 or 256
                }

                9 -> {
                    access = decbeginStructure.decodeNullableSerializableElement(
                        descriptor,
                        9,
                        ConversationAccessSerializer,
                        access
                    ) as ConversationAccess?
                    seen1 = seen1 or 512
                }

                else -> throw UnknownFieldException(index)
            }
        }

        // The structure is closed before the missing-field check, so the decoder has consumed the
        // whole object first.
        decbeginStructure.endStructure(descriptor)
        // 0xf covers bits 0 to 3, the required elements; input with only taskId, title and
        // messages gives seen1 = 1+2+8 = 11, and 11 and 0xf is 11, not 15, so it throws for the
        // missing conversationId.
        if (seen1 and 0xf != 0xf) throwMissingFieldException(seen1, 0xf, descriptor)
        // The !! and casts rely on the mask check above; activeSubmissions is tested against bit
        // 16 because its local stays null when absent, so it falls back to emptyList().
        return TaskConversationPage(
            taskId!!, title!!, conversationId!!, messages as List<ConversationMessage>, if (seen1 and 16 != 0) activeSubmissions as List<ActiveSubmission> else emptyList(), hasMore,
            nextAfterSequence, nextBeforeSequence, branch, access
        )
    }

    override fun serialize(encoder: Encoder, value: TaskConversationPage) {
        val descriptor = this.descriptor
        val encbeginStructure = encoder.beginStructure(descriptor)
        encbeginStructure.encodeStringElement(descriptor, 0, value.taskId)
        encbeginStructure.encodeStringElement(descriptor, 1, value.title)
        encbeginStructure.encodeStringElement(descriptor, 2, value.conversationId)
        encbeginStructure.encodeSerializableElement(descriptor, 3, ListSerializer(ConversationMessage.serializer()), value.messages)
        // Each optional element is skipped when equal to its default unless
        // shouldEncodeElementDefault asks for it; here a non-empty activeSubmissions list is
        // always written.
        if (encbeginStructure.shouldEncodeElementDefault(descriptor, 4) || value.activeSubmissions != emptyList<Any?>()) {
            encbeginStructure.encodeSerializableElement(descriptor, 4, ListSerializer(ActiveSubmissionSerializer), value.activeSubmissions)
        }
        // hasMore is written only when true or when defaults are requested, since false is its
        // default.
        if (encbeginStructure.shouldEncodeElementDefault(descriptor, 5) || value.hasMore) {
            encbeginStructure.encodeBooleanElement(descriptor, 5, value.hasMore)
        }
        // A sequence of 0 counts as default and is omitted, and decoding restores 0, so the round
        // trip keeps the value.
        if (encbeginStructure.shouldEncodeElementDefault(descriptor, 6) || value.nextAfterSequence != 0L) {
            encbeginStructure.encodeLongElement(descriptor, 6, value.nextAfterSequence)
        }
        if (encbeginStructure.shouldEncodeElementDefault(descriptor, 7) || value.nextBeforeSequence != 0L) {
            encbeginStructure.encodeLongElement(descriptor, 7, value.nextBeforeSequence)
        }
        // A null branch or access is left out rather than written as an explicit null unless
        // defaults are requested.
        if (encbeginStructure.shouldEncodeElementDefault(descriptor, 8) || value.branch != null) {
            encbeginStructure.encodeNullableSerializableElement(descriptor, 8, ConversationBranchSerializer, value.branch)
        }
        if (encbeginStructure.shouldEncodeElementDefault(descriptor, 9) || value.access != null) {
            encbeginStructure.encodeNullableSerializableElement(descriptor, 9, ConversationAccessSerializer, value.access)
        }
        encbeginStructure.endStructure(descriptor)
    }
}

/**
 * One page of a task's conversation: the task's id and title with the page of messages, as
 * TaskConversationPageSerializer reads it. taskId, title, conversationId and messages are required.
 */
@Serializable(with = TaskConversationPageSerializer::class)
data class TaskConversationPage(
    val taskId: String,
    val title: String,
    val conversationId: String,
    val messages: List<ConversationMessage>,
    val activeSubmissions: List<ActiveSubmission> = emptyList(),
    val hasMore: Boolean = false,
    val nextAfterSequence: Long = 0L,
    val nextBeforeSequence: Long = 0L,
    val branch: ConversationBranch? = null,
    val access: ConversationAccess? = null,
)
