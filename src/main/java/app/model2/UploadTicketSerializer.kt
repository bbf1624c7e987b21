/*
 * Handles UploadTicket, which has a required status string and four optional elements: a nullable
 * url, a string-to-string headers map, a nullable expiresAt string and a nullable receipt handled
 * by BatchReceiptSerializer. childSerializers, the descriptor and both methods share indices 0 to
 * 4. Decoding collects elements into locals, tracks presence in a bitmask and requires only
 * status. headers is the one optional element that is not nullable, so a missing map becomes an
 * empty one. Serialize writes status unconditionally and writes each optional element only when it
 * differs from null or empty, unless defaults are requested.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

internal object UploadTicketSerializer : GeneratedSerializer<UploadTicket> {
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("ai.impo.client.UploadTicket", this, 5).also { d ->
        d.addElement("status", false)
        d.addElement("url", true)
        d.addElement("headers", true)
        d.addElement("expiresAt", true)
        d.addElement("receipt", true)
      }

  /**
   * This serializer is not wrapped in nullable, so a headers element that is present must decode
   * as a map.
   */
  private val `headersSerializer` = MapSerializer(
      String.serializer(), String.serializer())

  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
    String.serializer(),
    String.serializer().nullable,
    `headersSerializer`,
    String.serializer().nullable,
    BatchReceiptSerializer.nullable,
  )

  override fun deserialize(decoder: Decoder): UploadTicket {
    val c = decoder.beginStructure(descriptor)
    // Bits run from 0x1 for status to 0x10 for receipt, so status, headers and receipt together
    // give 0x15.
    var i = 0
    var running = true
    var field0: String? = null
    var field1: String? = null
    var field2: Map<String, String>? = null
    var field3: String? = null
    var field4: BatchReceipt? = null
    while (running) {
      when (val idx = c.decodeElementIndex(descriptor)) {
        CompositeDecoder.DECODE_DONE -> running = false
        0 -> { field0 = c.decodeStringElement(descriptor, 0); i = i or 0x1 }
        1 -> { field1 = c.decodeNullableSerializableElement(descriptor, 1, String.serializer().nullable, field1); i = i or 0x2 }
        2 -> { field2 = c.decodeSerializableElement(descriptor, 2, `headersSerializer`, field2); i = i or 0x4 }
        3 -> { field3 = c.decodeNullableSerializableElement(descriptor, 3, String.serializer().nullable, field3); i = i or 0x8 }
        4 -> { field4 = c.decodeNullableSerializableElement(descriptor, 4, BatchReceiptSerializer.nullable, field4); i = i or 0x10 }
        else -> throw UnknownFieldException(idx)
      }
    }
    val seen1 = i
    c.endStructure(descriptor)
    // "status" is required
    if ((seen1 and 0x1) != 0x1) throwMissingFieldException(seen1, 0x1, descriptor)
    // A missing headers element leaves field2 null and becomes an empty map, which serialize then
    // skips as a default.
    return UploadTicket(
        status = field0!!,
        url = field1,
        headers = field2 ?: emptyMap(),
        expiresAt = field3,
        receipt = field4,
    )
  }

  override fun serialize(encoder: Encoder, value: UploadTicket) {
    val c = encoder.beginStructure(descriptor)
    c.encodeStringElement(descriptor, 0, value.status)
    if (c.shouldEncodeElementDefault(descriptor, 1) || value.url != null) {
      c.encodeNullableSerializableElement(descriptor, 1, String.serializer().nullable, value.url)
    }
    // The check uses map equality, so any empty map, not only the one decode created, is skipped
    // when defaults are not encoded.
    if (c.shouldEncodeElementDefault(descriptor, 2) || value.headers != emptyMap<String,
        String>()) {
      c.encodeSerializableElement(descriptor, 2, `headersSerializer`, value.headers)
    }
    if (c.shouldEncodeElementDefault(descriptor, 3) || value.expiresAt != null) {
      c.encodeNullableSerializableElement(descriptor, 3, String.serializer().nullable, value.expiresAt)
    }
    if (c.shouldEncodeElementDefault(descriptor, 4) || value.receipt != null) {
      c.encodeNullableSerializableElement(descriptor, 4, BatchReceiptSerializer.nullable, value.receipt)
    }
    c.endStructure(descriptor)
  }
}
