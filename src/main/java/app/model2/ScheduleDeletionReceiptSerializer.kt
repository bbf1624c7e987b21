/*
 * Handles ScheduleDeletionReceipt, whose single element is a required boolean named deleted.
 * Deserialize reads it into a local that starts as false, records its presence in a bitmask and
 * rejects input where it never appeared. Serialize writes it unconditionally.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

object ScheduleDeletionReceiptSerializer :
    GeneratedSerializer<ScheduleDeletionReceipt> {
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("ai.impo.client.ScheduleDeletionReceipt", this, 1).also { d ->
        d.addElement("deleted", false)
      }

  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Boolean.serializer())

  override fun deserialize(decoder: Decoder): ScheduleDeletionReceipt {
    val c = decoder.beginStructure(descriptor)
    var i = 0
    var running = true
    // False here is only a placeholder, because the presence check below rejects input without
    // deleted before it reaches the object.
    var field0 = false
    while (running) {
      when (val idx = c.decodeElementIndex(descriptor)) {
        CompositeDecoder.DECODE_DONE -> running = false
        0 -> { field0 = c.decodeBooleanElement(descriptor, 0); i = i or 0x1 }
        else -> throw UnknownFieldException(idx)
      }
    }
    val seen1 = i
    c.endStructure(descriptor)
    // "deleted" is required
    if ((seen1 and 0x1) != 0x1) throwMissingFieldException(seen1, 0x1, descriptor)
    // The two-argument constructor receives the seen mask first and the decoded value second. By
    // this point the mask always includes 0x1, because of the check above.
    return ScheduleDeletionReceipt(seen1, field0)
  }

  override fun serialize(encoder: Encoder, value: ScheduleDeletionReceipt) {
    val c = encoder.beginStructure(descriptor)
    c.encodeBooleanElement(descriptor, 0, value.deleted)
    c.endStructure(descriptor)
  }
}
