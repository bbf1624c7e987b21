/*
 * Handles SpaceUnread, which has a required ownerId string and two optional primitives, an Int
 * chatUnread and a Boolean todayNew. Deserialize starts those two at 0 and false, so absent
 * elements decode to those values, and it checks only that ownerId was seen. Serialize writes
 * ownerId unconditionally. It skips chatUnread when it is 0 and todayNew when it is false, unless
 * the encoder asks for defaults, so decoding the output restores the same values.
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

object SpaceUnreadSerializer : GeneratedSerializer<SpaceUnread> {
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("ai.impo.client.SpaceUnread", this, 3).also { d ->
        d.addElement("ownerId", false)
        d.addElement("chatUnread", true)
        d.addElement("todayNew", true)
      }

  override fun childSerializers(): Array<KSerializer<*>> =
      arrayOf(String.serializer(), Int.serializer(), Boolean.serializer())

  override fun deserialize(decoder: Decoder): SpaceUnread {
    val c = decoder.beginStructure(descriptor)
    var i = 0
    var running = true
    var field0: String? = null
    // Zero and false are the values used for missing elements, and they are the same values
    // serialize treats as omittable.
    var field1 = 0
    var field2 = false
    while (running) {
      when (val idx = c.decodeElementIndex(descriptor)) {
        CompositeDecoder.DECODE_DONE -> running = false
        0 -> { field0 = c.decodeStringElement(descriptor, 0); i = i or 0x1 }
        1 -> { field1 = c.decodeIntElement(descriptor, 1); i = i or 0x2 }
        2 -> { field2 = c.decodeBooleanElement(descriptor, 2); i = i or 0x4 }
        else -> throw UnknownFieldException(idx)
      }
    }
    val seen1 = i
    c.endStructure(descriptor)
    // "ownerId" is required
    if ((seen1 and 0x1) != 0x1) throwMissingFieldException(seen1, 0x1, descriptor)
    return SpaceUnread(
        ownerId = field0!!,
        chatUnread = field1,
        todayNew = field2,
    )
  }

  override fun serialize(encoder: Encoder, value: SpaceUnread) {
    val c = encoder.beginStructure(descriptor)
    c.encodeStringElement(descriptor, 0, value.ownerId)
    // A chatUnread of 0 is not written by default, while any nonzero value, including a negative
    // one, is written.
    if (c.shouldEncodeElementDefault(descriptor, 1) || value.chatUnread != 0) {
      c.encodeIntElement(descriptor, 1, value.chatUnread)
    }
    if (c.shouldEncodeElementDefault(descriptor, 2) || value.todayNew != false) {
      c.encodeBooleanElement(descriptor, 2, value.todayNew)
    }
    c.endStructure(descriptor)
  }
}
