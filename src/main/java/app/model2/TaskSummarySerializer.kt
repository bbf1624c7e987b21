/*
 * Writes and reads a TaskSummary as a ten-element structure. It has five required strings (taskId,
 * conversationId, title, status, createdAt), then four optional nullable strings and an optional
 * nullable MessageAuthor. serialize always writes the five required strings, and writes each
 * optional element only when it is non-null or the format asks for defaults. deserialize reads
 * elements in any order, records each in a bit mask, and fails unless all five required elements
 * appeared; optional elements that are absent stay null. The descriptor indices 0 to 9 must match
 * the serialize calls, the when branches, the mask bits and the childSerializers order.
 */
@file:OptIn(InternalSerializationApi::class)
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

object TaskSummarySerializer : GeneratedSerializer<TaskSummary> {

  /**
   * The true flag marks indices 5 to 9 as optional. This matches both the skip-when-null writes
   * and the 0x1F required mask, so changing one flag means updating all three places.
   */
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.TaskSummary", this, 10).apply {
        addElement("taskId", false)
        addElement("conversationId", false)
        addElement("title", false)
        addElement("status", false)
        addElement("createdAt", false)
        addElement("updatedAt", true)
        addElement("lastRunStartedAt", true)
        addElement("lastRunCompletedAt", true)
        addElement("scheduleId", true)
        addElement("author", true)
      }

  override fun serialize(encoder: Encoder, value: TaskSummary) {
    val output = encoder.beginStructure(descriptor)
    // These flags are read once per optional index, before any element is written. Each one is
    // true when the format wants default values emitted, and then it overrides the null skip
    // below.
    val force0 = output.shouldEncodeElementDefault(this.descriptor, 5)
    val force1 = output.shouldEncodeElementDefault(this.descriptor, 6)
    val force2 = output.shouldEncodeElementDefault(this.descriptor, 7)
    val force3 = output.shouldEncodeElementDefault(this.descriptor, 8)
    val force4 = output.shouldEncodeElementDefault(this.descriptor, 9)
    output.encodeStringElement(descriptor, 0, value.taskId)
    output.encodeStringElement(descriptor, 1, value.conversationId)
    output.encodeStringElement(descriptor, 2, value.title)
    output.encodeStringElement(descriptor, 3, value.status)
    output.encodeStringElement(descriptor, 4, value.createdAt)
    // An explicit null is written only when force0 is true. Otherwise a null updatedAt is omitted
    // and decodes back to null.
    if (force0 || value.updatedAt != null) output.encodeNullableSerializableElement(descriptor, 5, String.serializer().nullable, value.updatedAt)
    if (force1 || value.lastRunStartedAt != null) output.encodeNullableSerializableElement(descriptor, 6, String.serializer().nullable, value.lastRunStartedAt)
    if (force2 || value.lastRunCompletedAt != null) output.encodeNullableSerializableElement(descriptor, 7, String.serializer().nullable, value.lastRunCompletedAt)
    if (force3 || value.scheduleId != null) output.encodeNullableSerializableElement(descriptor, 8, String.serializer().nullable, value.scheduleId)
    // author uses MessageAuthorSerializer wrapped as nullable, which is the same serializer that
    // deserialize and childSerializers use.
    if (force4 || value.author != null) output.encodeNullableSerializableElement(descriptor, 9, MessageAuthorSerializer.nullable, value.author)
    output.endStructure(descriptor)
  }

  override fun deserialize(decoder: Decoder): TaskSummary {
    val input = decoder.beginStructure(descriptor)
    // Bit mask of the elements that were present in the input
    var seen = 0
    var taskId: String? = null
    var conversationId: String? = null
    var title: String? = null
    var status: String? = null
    var createdAt: String? = null
    // Optional fields start as null, and that is also their value when the key is absent.
    var updatedAt: String? = null
    var lastRunStartedAt: String? = null
    var lastRunCompletedAt: String? = null
    var scheduleId: String? = null
    var author: MessageAuthor? = null
        while (true) {
      when(val componentIndex = input.decodeElementIndex(descriptor)) {
        CompositeDecoder.Companion.DECODE_DONE -> break
                0 -> {
                  taskId = input.decodeStringElement(descriptor, componentIndex)
                  seen = seen or 0x1
                }
                1 -> {
                  conversationId = input.decodeStringElement(descriptor, componentIndex)
                  seen = seen or 0x2
                }
                2 -> {
                  title = input.decodeStringElement(descriptor, componentIndex)
                  seen = seen or 0x4
                }
                3 -> {
                  status = input.decodeStringElement(descriptor, componentIndex)
                  seen = seen or 0x8
                }
                4 -> {
                  createdAt = input.decodeStringElement(descriptor, componentIndex)
                  seen = seen or 0x10
                }
                5 -> {
                  // A key that is present with an explicit null value also leaves updatedAt null,
                  // but it still sets bit 0x20.
                  updatedAt = input.decodeNullableSerializableElement(descriptor, componentIndex, String.serializer().nullable, updatedAt)
                  seen = seen or 0x20
                }
                6 -> {
                  lastRunStartedAt = input.decodeNullableSerializableElement(descriptor, componentIndex, String.serializer().nullable, lastRunStartedAt)
                  seen = seen or 0x40
                }
                7 -> {
                  lastRunCompletedAt = input.decodeNullableSerializableElement(descriptor, componentIndex, String.serializer().nullable, lastRunCompletedAt)
                  seen = seen or 0x80
                }
                8 -> {
                  scheduleId = input.decodeNullableSerializableElement(descriptor, componentIndex, String.serializer().nullable, scheduleId)
                  seen = seen or 0x100
                }
                9 -> {
                  author = input.decodeNullableSerializableElement(descriptor, componentIndex, MessageAuthorSerializer.nullable, author)
                  seen = seen or 0x200
                }
                else -> throw UnknownFieldException(componentIndex)
      }
    }
    input.endStructure(descriptor)
    // 0x1F covers bits 0x1 to 0x10, which are the five required fields. For example, input without
    // createdAt but with author gives seen = 0x20F, and 0x20F and 0x1F = 0xF, so it throws.
    if ((seen and 0x1F) != 0x1F) throwMissingFieldException(seen, 0x1F, descriptor)
    // The five !! cannot throw once the mask check passes, and the optional values are passed
    // through unchanged.
    return TaskSummary(taskId!!, conversationId!!, title!!, status!!, createdAt!!, updatedAt, lastRunStartedAt, lastRunCompletedAt, scheduleId, author)
  }

  /**
   * The array order must follow the descriptor indices. Entries 5 to 9 are nullable so that
   * explicit nulls can be encoded and decoded.
   */
  override fun childSerializers(): Array<KSerializer<*>> {
    val string = String.serializer()
    return arrayOf(string, string, string, string, string, string.nullable, string.nullable, string.nullable, string.nullable, MessageAuthorSerializer.nullable)
  }
}
