/*
 * Reads and writes BrowserViewer as five named elements at fixed indices 0 to 4. The descriptor,
 * childSerializers, deserialize and serialize all address elements by these indices, so their
 * order must stay aligned across all four. Decoding collects each element into a local, records it
 * in a bitmask and builds the object after the structure ends. Encoding writes url and generation
 * unconditionally and the three nullable elements only when they are set or when the format asks
 * for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

object BrowserViewerSerializer :
    GeneratedSerializer<BrowserViewer> {
  /**
   * pageId, pages and refreshAfterSeconds are flagged optional, matching the nullable locals that
   * stay null when absent; url and generation are not optional.
   */
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("ai.impo.client.BrowserViewer", this, 5).also { d ->
        d.addElement("url", false)
        d.addElement("generation", false)
        d.addElement("pageId", true)
        d.addElement("pages", true)
        d.addElement("refreshAfterSeconds", true)
      }

  /**
   * One nullable list-of-pages serializer, shared by childSerializers, decode and encode so that
   * all three use the same one.
   */
  private val `itemsSerializer` = ListSerializer(
      BrowserPage.serializer()).nullable

  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
    String.serializer(),
    String.serializer(),
    String.serializer().nullable,
    `itemsSerializer`,
    Int.serializer().nullable,
  )

  override fun deserialize(decoder: Decoder): BrowserViewer {
    val c = decoder.beginStructure(descriptor)
    // Bitmask of decoded elements, where element n sets 1 shl n; for example, input with url and
    // pages gives 0x1 or 0x8 = 0x9.
    var i = 0
    var running = true
    var field0: String? = null
    var field1: String? = null
    var field2: String? = null
    var field3: List<BrowserPage>? = null
    var field4: Int? = null
    while (running) {
      when (val idx = c.decodeElementIndex(descriptor)) {
        CompositeDecoder.DECODE_DONE -> running = false
        0 -> { field0 = c.decodeStringElement(descriptor, 0); i = i or 0x1 }
        1 -> { field1 = c.decodeStringElement(descriptor, 1); i = i or 0x2 }
        2 -> { field2 = c.decodeNullableSerializableElement(descriptor, 2, String.serializer().nullable, field2); i = i or 0x4 }
        3 -> { field3 = c.decodeNullableSerializableElement(descriptor, 3, `itemsSerializer`, field3); i = i or 0x8 }
        4 -> { field4 = c.decodeNullableSerializableElement(descriptor, 4, Int.serializer().nullable, field4); i = i or 0x10 }
        else -> throw UnknownFieldException(idx)
      }
    }
    val seen1 = i
    c.endStructure(descriptor)
    // "url" and "generation" are required
    if ((seen1 and 0x3) != 0x3) throwMissingFieldException(seen1, 0x3, descriptor)
    return BrowserViewer(
        url = field0!!,
        generation = field1!!,
        pageId = field2,
        pages = field3,
        refreshAfterSeconds = field4,
    )
  }

  override fun serialize(encoder: Encoder, value: BrowserViewer) {
    val c = encoder.beginStructure(descriptor)
    c.encodeStringElement(descriptor, 0, value.url)
    c.encodeStringElement(descriptor, 1, value.generation)
    // A null optional element writes no key unless the encoder asks to encode defaults.
    if (c.shouldEncodeElementDefault(descriptor, 2) || value.pageId != null) {
      c.encodeNullableSerializableElement(descriptor, 2, String.serializer().nullable, value.pageId)
    }
    if (c.shouldEncodeElementDefault(descriptor, 3) || value.pages != null) {
      c.encodeNullableSerializableElement(descriptor, 3, `itemsSerializer`, value.pages)
    }
    if (c.shouldEncodeElementDefault(descriptor, 4) || value.refreshAfterSeconds != null) {
      c.encodeNullableSerializableElement(descriptor, 4, Int.serializer().nullable, value.refreshAfterSeconds)
    }
    c.endStructure(descriptor)
  }
}
