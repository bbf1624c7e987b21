/*
 * Converts CyviDexItem to and from any kotlinx.serialization format by index: the descriptor built
 * in init lists five elements in a fixed order, childSerializers supplies each element's
 * serializer at the same index, and deserialize and serialize address fields only by those
 * indices. Only text is required. kind, title, photos and hash fall back to an empty string or
 * zero when absent. On write they are left out when they hold those fallback values, unless the
 * format asks for defaults.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class, kotlinx.serialization.ExperimentalSerializationApi::class)

package app.model2

import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException

public object CyviDexItemSerializer : kotlinx.serialization.internal.GeneratedSerializer<CyviDexItem> {
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor
    init {
      // The element order fixes indices 0..4 as used in deserialize and serialize, so moving an
      // element here would attach values to the wrong fields.
      val generatedDescriptor = kotlinx.serialization.descriptors.buildClassSerialDescriptor("ai.impo.client.CyviDexItem") {
          // Child descriptors are taken from childSerializers by position, so slot i there must
          // match element i here; for example, slot 3 is Int for photos.
          val c = childSerializers()
          element("kind", c[0].descriptor, isOptional = true)
          element("title", c[1].descriptor, isOptional = true)
          element("text", c[2].descriptor)
          element("photos", c[3].descriptor, isOptional = true)
          element("hash", c[4].descriptor, isOptional = true)
      }
      this.descriptor = generatedDescriptor
    }
    override fun childSerializers(): kotlin.Array<kotlinx.serialization.KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        String.serializer(),
        Int.serializer(),
        String.serializer(),
    )

    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): CyviDexItem {
      val composite: kotlinx.serialization.encoding.CompositeDecoder = decoder.beginStructure(descriptor)
      // one bit per element that was read
      var seen: kotlin.Int = 0
      // photos is a primitive, so it starts at 0, and 0 is also the value kept when the element
      // never arrives.
      var photos: kotlin.Int = 0
      var kind: kotlin.String? = null
      var title: kotlin.String? = null
      var text: kotlin.String? = null
      var hash: kotlin.String? = null
      // Elements may arrive in any order and optional ones may be skipped, so the loop reads until
      // decodeElementIndex returns -1, the decode-done marker.
      while(true) {
        val index = composite.decodeElementIndex(descriptor)
        if (index == -1)
          break
        when (index) {
          0 -> run {
              kind = composite.decodeStringElement(descriptor, 0)
              seen = seen or 1
          }
          1 -> run {
              title = composite.decodeStringElement(descriptor, 1)
              seen = seen or 2
          }
          2 -> run {
              text = composite.decodeStringElement(descriptor, 2)
              seen = seen or 4
          }
          3 -> run {
              photos = composite.decodeIntElement(descriptor, 3)
              seen = seen or 8
          }
          4 -> run {
              hash = composite.decodeStringElement(descriptor, 4)
              seen = seen or 0x10
          }
          else -> throw SerializationException("An unknown field for index $index")
        }
      }
      composite.endStructure(descriptor)
      // Bit 4 is text; for example, seen = 0b01011 (kind, title and photos read) gives 0b01011 and
      // 4 = 0, so the missing-field error is thrown.
      if ((seen and 4) != 4)
        throwMissingFieldException(seen, 4, descriptor)
      // text!! cannot fail once the mask check has passed; optional strings that never arrived
      // become empty.
      return CyviDexItem(kind = kind ?: "", title = title ?: "", text = text!!, photos = photos, hash = hash ?: "")
    }

    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: CyviDexItem) {
      val composite = encoder.beginStructure(descriptor)
      // An element equal to its fallback is skipped unless the format encodes defaults; an item
      // with photos = 0 writes no photos and still reads back as 0.
      if (composite.shouldEncodeElementDefault(descriptor, 0) || value.kind != "")
        composite.encodeStringElement(descriptor, 0, value.kind)
      if (composite.shouldEncodeElementDefault(descriptor, 1) || value.title != "")
        composite.encodeStringElement(descriptor, 1, value.title)
      composite.encodeStringElement(descriptor, 2, value.text)
      if (composite.shouldEncodeElementDefault(descriptor, 3) || value.photos != 0)
        composite.encodeIntElement(descriptor, 3, value.photos)
      if (composite.shouldEncodeElementDefault(descriptor, 4) || value.hash != "")
        composite.encodeStringElement(descriptor, 4, value.hash)
      composite.endStructure(descriptor)
    }
}
