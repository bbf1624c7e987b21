/*
 * Encodes and decodes ScheduledTask as eleven indexed elements, and the descriptor,
 * childSerializers, deserialize and serialize must keep the same order. Elements 0–9 are required,
 * and element 10, author, is optional. nextRunAt is required but nullable: the key must be
 * present, though its value may be null. schedule and author go through TaskScheduleSerializer and
 * MessageAuthorSerializer. On read, each element sets one bit in a mask that is checked against
 * 0x3ff before the object is built. On write, author is left out when null unless the format
 * encodes defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class, kotlinx.serialization.ExperimentalSerializationApi::class)

package app.model2

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.internal.throwMissingFieldException

public object ScheduledTaskSerializer : kotlinx.serialization.internal.GeneratedSerializer<ScheduledTask> {
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor
    init {
      // The count 11 must equal the addElement calls below; only author is flagged optional.
      val generatedDescriptor = kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("ai.impo.client.ScheduledTask", this, 11)
      generatedDescriptor.addElement("id", false)
      generatedDescriptor.addElement("title", false)
      generatedDescriptor.addElement("goal", false)
      generatedDescriptor.addElement("action", false)
      generatedDescriptor.addElement("schedule", false)
      generatedDescriptor.addElement("enabled", false)
      generatedDescriptor.addElement("revision", false)
      generatedDescriptor.addElement("nextRunAt", false)
      generatedDescriptor.addElement("createdAt", false)
      generatedDescriptor.addElement("updatedAt", false)
      generatedDescriptor.addElement("author", true)
      this.descriptor = generatedDescriptor
    }
    /**
     * The nullable wrappers at slots 7 and 10 let nextRunAt and author carry an explicit null.
     */
    override fun childSerializers(): kotlin.Array<kotlinx.serialization.KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        String.serializer(),
        String.serializer(),
        TaskScheduleSerializer,
        Boolean.serializer(),
        String.serializer(),
        String.serializer().nullable,
        String.serializer(),
        String.serializer(),
        MessageAuthorSerializer.nullable,
    )

    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): ScheduledTask {
      // one bit per element that was read
      var seen: kotlin.Int = 0
      var id: kotlin.String? = null
      var title: kotlin.String? = null
      var goal: kotlin.String? = null
      var action: kotlin.String? = null
      var schedule: TaskSchedule? = null
      // enabled starts false only as a placeholder; bit 0x20 must still be set for decoding to
      // succeed.
      var enabled: kotlin.Boolean = false
      var revision: kotlin.String? = null
      var nextRunAt: kotlin.String? = null
      var createdAt: kotlin.String? = null
      var updatedAt: kotlin.String? = null
      var author: MessageAuthor? = null
      val composite: kotlinx.serialization.encoding.CompositeDecoder = decoder.beginStructure(descriptor)
      while(true) {
        val index = composite.decodeElementIndex(descriptor)
        if (index == -1)
          break
        when (index) {
          0 -> run {
              id = composite.decodeStringElement(descriptor, 0)
              seen = seen or 1
          }
          1 -> run {
              title = composite.decodeStringElement(descriptor, 1)
              seen = seen or 2
          }
          2 -> run {
              goal = composite.decodeStringElement(descriptor, 2)
              seen = seen or 4
          }
          3 -> run {
              action = composite.decodeStringElement(descriptor, 3)
              seen = seen or 8
          }
          4 -> run {
              // The nested schedule is read with TaskScheduleSerializer, and the prior value is
              // passed in case the element repeats.
              schedule = composite.decodeSerializableElement(descriptor, 4, TaskScheduleSerializer, schedule)
              seen = seen or 0x10
          }
          5 -> run {
              enabled = composite.decodeBooleanElement(descriptor, 5)
              seen = seen or 0x20
          }
          6 -> run {
              revision = composite.decodeStringElement(descriptor, 6)
              seen = seen or 0x40
          }
          7 -> run {
              // An explicit null still sets bit 0x80, so a null nextRunAt satisfies the required
              // check while an absent one does not.
              nextRunAt = composite.decodeNullableSerializableElement(descriptor, 7, String.serializer(), nextRunAt)
              seen = seen or 0x80
          }
          8 -> run {
              createdAt = composite.decodeStringElement(descriptor, 8)
              seen = seen or 0x100
          }
          9 -> run {
              updatedAt = composite.decodeStringElement(descriptor, 9)
              seen = seen or 0x200
          }
          10 -> run {
              // author may be null or absent; its bit 0x400 is outside the required mask.
              author = composite.decodeNullableSerializableElement(descriptor, 10, MessageAuthorSerializer, author)
              seen = seen or 0x400
          }
          else -> throw kotlinx.serialization.UnknownFieldException(index)
        }
      }
      composite.endStructure(descriptor)
      // 0x3ff covers bits 0–9; a payload without nextRunAt gives seen = 0x77f, and 0x77f and 0x3ff
      // = 0x37f, so decoding throws.
      if ((seen and 0x3ff) != 0x3ff)
        throwMissingFieldException(seen, 0x3ff, descriptor)
      // The required references are forced non-null after the mask check, while nextRunAt and
      // author pass through as they are and may be null.
      return ScheduledTask(id = id!!, title = title!!, goal = goal!!, action = action!!, schedule = schedule!!, enabled = enabled, revision = revision!!, nextRunAt = nextRunAt, createdAt = createdAt!!, updatedAt = updatedAt!!, author = author)
    }

    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: ScheduledTask) {
      val composite = encoder.beginStructure(descriptor)
      composite.encodeStringElement(descriptor, 0, value.id)
      composite.encodeStringElement(descriptor, 1, value.title)
      composite.encodeStringElement(descriptor, 2, value.goal)
      composite.encodeStringElement(descriptor, 3, value.action)
      composite.encodeSerializableElement(descriptor, 4, TaskScheduleSerializer, value.schedule)
      composite.encodeBooleanElement(descriptor, 5, value.enabled)
      composite.encodeStringElement(descriptor, 6, value.revision)
      // nextRunAt is always written, even when null, because the read side requires the key.
      composite.encodeNullableSerializableElement(descriptor, 7, String.serializer(), value.nextRunAt)
      composite.encodeStringElement(descriptor, 8, value.createdAt)
      composite.encodeStringElement(descriptor, 9, value.updatedAt)
      // author is written only when non-null or when defaults are requested; omitting it decodes
      // back to null.
      if (composite.shouldEncodeElementDefault(descriptor, 10) || value.author != null)
        composite.encodeNullableSerializableElement(descriptor, 10, MessageAuthorSerializer, value.author)
      composite.endStructure(descriptor)
    }
}
